/*
 * Turns order codes sent as strings into display labels, and sizes list and grid views to the full
 * height of their content. The label methods compare the input with fixed codes in order and fall
 * back to a default when nothing matches. A null input never matches, because each comparison
 * calls equals on the literal. The two sizing methods measure adapter items outside any layout
 * pass and then set the view's height.
 */
package com.mobile.mall.utils;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class OrderUtils {
    public static String getOrderStatus(String status) {
        // Unknown or null codes give an empty label.
        String orderStatus = "";
        if ("1000000".equals(status)) {
            orderStatus = "等待付款";
        } else if ("1000001".equals(status)) {
            orderStatus = "等待发货";
        } else if ("1000002".equals(status)) {
            orderStatus = "待收货";
        } else if ("1000003".equals(status)) {
            orderStatus = "待评价";
        } else if ("1000004".equals(status)) {
            orderStatus = "交易成功";
        } else if ("2000001".equals(status)) {
            orderStatus = "用户取消";
        } else if ("2000002".equals(status)) {
            orderStatus = "由系统后台取消";
        } else if ("3000001".equals(status)) {
            orderStatus = "申请退货";
        } else if ("3000002".equals(status)) {
            orderStatus = "同意退货";
        } else if ("3000003".equals(status)) {
            orderStatus = "不予退货";
        } else if ("3000004".equals(status)) {
            orderStatus = "退货完成";
        }
        return orderStatus;
    }

    public static String getBtnStatus(String status) {
        // Unknown codes return "0" rather than a label. The first matching branch wins, so
        // "3000004" yields "查看详情".
        String btnStatus = "0";
        if ("1000000".equals(status)) {
            btnStatus = "去付款";
        } else if ("1000001".equals(status)) {
            btnStatus = "等待发货";
        } else if ("1000002".equals(status)) {
            btnStatus = "确认收货";
        } else if ("1000003".equals(status)) {
            btnStatus = "去评价";
        } else if ("3000004".equals(status)) {
            btnStatus = "查看详情";
        } else if ("1000003".equals(status)) {
            btnStatus = "待评价";
        } else if ("1000004".equals(status)) {
            btnStatus = "交易成功";
        } else if ("3000001".equals(status)) {
            btnStatus = "申请退货";
        } else if ("3000002".equals(status)) {
            btnStatus = "同意退货";
        } else if ("3000003".equals(status)) {
            btnStatus = "不予退货";
        } else if ("3000004".equals(status)) {
            btnStatus = "退货完成";
        }

        return btnStatus;
    }

    public static String getExpressModel(String flag) {
        // Returns null for an empty flag, the text "null" or an unknown flag, unlike
        // getInvoiceModel, which returns an empty string.
        String expressFlag = null;
        if (!StringUtils.isEmpty(flag) && !"null".equals(flag)) {
            if ("0".equals(flag)) {
                expressFlag = "客户自理";
            } else if ("1".equals(flag)) {
                expressFlag = "送至货站自提";
            } else if ("2".equals(flag)) {
                expressFlag = "送货上门";
            }
        }
        return expressFlag;
    }

    public static String getInvoiceModel(String flag) {
        String invoiceFlag = "";
        if (!StringUtils.isEmpty(flag) && !"null".equals(flag)) {
            if ("0".equals(flag)) {
                invoiceFlag = "平邮";
            } else if ("1".equals(flag)) {
                invoiceFlag = "快递";
            }
        }
        return invoiceFlag;
    }

    public static String getpayModel(String pay) {
        // "1" and "0" map to offline and online payment, and any other value gives an empty
        // string.
        String paymodule = "";
        if ("1".equals(pay)) {
            paymodule = "线下支付";
        }
        if ("0".equals(pay)) {
            paymodule = "线上支付";
        }
        return paymodule;
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter, the height is left unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each item is built afresh with no recycled view, so the cost grows with the item
            // count.
            View listItem = listAdapter.getView(i, null, listView);
            // Zero specs mean UNSPECIFIED, so each item reports its natural height regardless of
            // the list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of items: three 100 px items with a 2 px divider give
        // 304.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * GridView variant. It sums the height of the first item of each row and adds the grid's
     * vertical spacing once per gap between rows.
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Clamped to at least 1 so the row division and the loop step below never use zero or a
        // negative count.
        int columns = Math.max(listView.getNumColumns(), 1);
        // Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows, and the loop measures
        // items 0, 3 and 6.
        int rows = (listAdapter.getCount() + columns - 1) / columns;
        for (int i = 0, len = listAdapter.getCount(); i < len; i += columns) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计各行的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // getVerticalSpacing exists only from JELLY_BEAN on, so earlier versions add no spacing.
        int spacing = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? listView.getVerticalSpacing() : 0;
        params.height = totalHeight + (spacing * (rows - 1));
        listView.setLayoutParams(params);
    }
}
