/*
 * Lets a buyer rate and review every item of one order, with up to five photos per item, and
 * submit everything as one JSON POST. The order arrives as an intent extra, and initData seeds
 * three per-row stores, indexed by list position, with a five-star score, empty text and an empty
 * photo list. The adapter writes each row's edits back into those stores. A photo is added by
 * tapping the next free slot, picking a camera or album image and uploading it to OSS; on success
 * the handler appends the object key to the row named by pos and setUploadView redraws the slot
 * views held in the curr fields. Submitting packs the order-level scores, the anonymity flag and a
 * per-item JSON array into the request.
 */
package com.mobile.mall.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mobile.mall.MallApplication;
import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.OrderReturnOrderBean;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.interfaces.FragmentCallBack;
import com.mobile.mall.manager.AppManager;
import com.mobile.mall.utils.GlideUtils;
import com.mobile.mall.utils.ImageUtils;
import com.mobile.mall.utils.TimeUtils;
import com.mobile.mall.view.CurveMenu;
import com.mobile.mall.view.CurveMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FragmentCallBack is implemented only with empty bodies at the end; the review logic lives in the
 * BaseActivity hooks initView, initAction, initData, onRequest and onRequestResponse.
 */
public class CommentActivity extends BaseActivity implements FragmentCallBack {
    private ListView listViewComment;
    private RatingBar rbCommentLogistics, rbCommentService;
    private CheckBox cbComment;
    /**
     * Sent as the anonymity parameter: "1" while the anonymous box is checked, "0" otherwise,
     * which matches the listener's value for an unchecked box.
     */
    private String anonymity = "0";
    private OrderReturnOrderBean.DatalistBean mDatalistBean;
    /**
     * Same list the adapter and setData read; index i in contentList, describeScore and
     * mImageUrlList refers to element i of this list.
     */
    private List<OrderReturnOrderBean.DatalistBean.OrderGoodsBean> mOrderGoodsBean;
    private TextView tvCommentSubmit;
    private Context mContext;
    private String orderNo;
    private CommentListAdapter mCommentListAdapter;
    /**
     * Replaced by setData on every submit, so tapping submit twice never sends an array with
     * duplicated items.
     */
    private JSONArray goodEvaluationList = new JSONArray();
    private String mFilePath = "";
    /**
     * Trimmed review text per row, written by each row's TextWatcher.
     */
    private List<String> contentList = new ArrayList<>();
    /**
     * Star score per row as an integer string, "5" until the row's rating bar changes.
     */
    private List<String> describeScore = new ArrayList<>();
    /**
     * Row that uploads and setUploadView act on. A slot tap sets it before the picker opens, so
     * the handler later appends the uploaded key to the tapped row; getView moves it only while
     * drawing a row and puts it back.
     */
    private int pos;
    /**
     * Keyed by row position. Each list starts empty, so slot 1 opens the picker; photo keys are
     * appended.
     */
    private HashMap<Integer, ArrayList<String>> mImageUrlList = new HashMap<>();
    private ProgressDialog mDialog;
    /**
     * Object key of the latest upload, built in uploadPicToOSS and read by the handler when that
     * upload succeeds.
     */
    private String path;
    /**
     * Built on first use in showCurveMenu and reused afterwards.
     */
    private CurveMenu curveMenu;
    /**
     * Slot views (five photo or add images, each with a delete badge) of the row at pos;
     * setUploadView draws into whatever these hold. They remain null until the first slot tap,
     * since getView sets them only while drawing a row.
     */
    private ImageView currImgCommentSelect1, currImgCommentDelete1, currImgCommentSelect2, currImgCommentDelete2, currImgCommentSelect3, currImgCommentDelete3
            , currImgCommentSelect4, currImgCommentDelete4, currImgCommentSelect5, currImgCommentDelete5;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //上传成功
                    ArrayList<String> url = mImageUrlList.get(pos);
                    url.add(path);
                    mImageUrlList.put(pos, url);
                    setUploadView();
                    showToast("上传成功");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void initView() {
        awakenMainTitle(2);
        setView(R.layout.activity_comment);
        setTitleText("评价");
        mContext = this;
        rbCommentLogistics = findViewById(R.id.rbCommentLogistics);
        rbCommentService = findViewById(R.id.rbCommentService);
        cbComment = findViewById(R.id.cbComment);
        tvCommentSubmit = findViewById(R.id.tvCommentSubmit);
        listViewComment = findViewById(R.id.listViewComment);

    }

    @Override
    public void initAction() {
        //匿名评价
        cbComment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    anonymity = "1";
                } else {
                    anonymity = "0";
                }
            }
        });

        //提交评价
        tvCommentSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 0 names this request; its reply arrives in onRequestResponse.
                onRequest(0);
            }
        });
        //上传弹窗对话框
        initDialog();
    }

    @Override
    public void initData() {
        // Must run first: it fills mDatalistBean and mOrderGoodsBean, which the check and loop
        // below read.
        getData();
        //设置布局
        if (mDatalistBean != null && mDatalistBean.getOrderGoods().size() > 0) {
            //初始化评价列表
            mCommentListAdapter = new CommentListAdapter();
            listViewComment.setAdapter(mCommentListAdapter);
        }
        //设置默认的图片以及星级
        for (int i = 0; i < mDatalistBean.getOrderGoods().size(); i++) {
            describeScore.add("5");
            contentList.add("");
            ArrayList<String> exList = new ArrayList<>();
            mImageUrlList.put(i, exList);
        }
    }

    /**
     * 方法：初始化图片上传弹窗对话框
     */
    public void initDialog() {
        // Horizontal style so the percentage set by the upload progress callback is visible;
        // outside touches do not dismiss it.
        mDialog = new ProgressDialog(mContext);
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setTitle("正在上传");
    }

    public void getData() {
        // Expects the caller to put an OrderReturnOrderBean.DatalistBean under "dataListBean"; the
        // item list and order number are taken from it once here.
        mDatalistBean = (OrderReturnOrderBean.DatalistBean) getIntent().getSerializableExtra("dataListBean");
        mOrderGoodsBean = mDatalistBean.getOrderGoods();
        orderNo = mDatalistBean.getOrderNo();
    }


    //适配器
    public class CommentListAdapter extends BaseAdapter {
        private LayoutInflater mInflater = LayoutInflater.from(mContext);

        @Override
        public int getCount() {
            // Equivalent to the item count; an empty order yields 0 rows.
            return mOrderGoodsBean.size() > 0 ? mOrderGoodsBean.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mOrderGoodsBean.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Views are looked up once per inflated row and kept in its tag, so a recycled row
            // skips findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated without a parent, so layout params on the item layout's root are
                // ignored.
                convertView = mInflater.inflate(R.layout.item_comment_list, null);
                viewHolder.imgCommentPic = convertView.findViewById(R.id.imgCommentPic);
                viewHolder.tvCommentContent = convertView.findViewById(R.id.tvCommentContent);
                viewHolder.tvCommentSendPic = convertView.findViewById(R.id.tvCommentSendPic);
                viewHolder.rbCommentDescription = convertView.findViewById(R.id.rbCommentDescription);
                //上传图片
                viewHolder.imgCommentSelect1 = convertView.findViewById(R.id.imgCommentSelect1);
                viewHolder.imgCommentDelete1 = convertView.findViewById(R.id.imgCommentDelete1);
                viewHolder.imgCommentSelect2 = convertView.findViewById(R.id.imgCommentSelect2);
                viewHolder.imgCommentDelete2 = convertView.findViewById(R.id.imgCommentDelete2);
                viewHolder.imgCommentSelect3 = convertView.findViewById(R.id.imgCommentSelect3);
                viewHolder.imgCommentDelete3 = convertView.findViewById(R.id.imgCommentDelete3);
                viewHolder.imgCommentSelect4 = convertView.findViewById(R.id.imgCommentSelect4);
                viewHolder.imgCommentDelete4 = convertView.findViewById(R.id.imgCommentDelete4);
                viewHolder.imgCommentSelect5 = convertView.findViewById(R.id.imgCommentSelect5);
                viewHolder.imgCommentDelete5 = convertView.findViewById(R.id.imgCommentDelete5);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (mOrderGoodsBean != null && mOrderGoodsBean.size() > 0) {
                //主图
                GlideUtils.loadMainImage(mContext, mOrderGoodsBean.get(position).getGoodsImageFirst(), viewHolder.imgCommentPic);
                /**
                 * 方法：点击第一个添加
                 */
                viewHolder.imgCommentSelect1.setVisibility(View.VISIBLE);
                GlideUtils.loadWithBitmap(mContext, R.drawable.icon_pingjia_camera, viewHolder.imgCommentSelect1);
                final ViewHolder holder = viewHolder;
                // A reused row view still carries the watcher of the item it showed before: drop it,
                // then show this item's text before watching it.
                viewHolder.tvCommentContent.removeTextChangedListener(viewHolder.contentWatcher);
                viewHolder.tvCommentContent.setText(contentList.get(position));
                viewHolder.tvCommentContent.addTextChangedListener(viewHolder.contentWatcher = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        contentList.set(position, holder.tvCommentContent.getText().toString().trim());
                    }
                });

                // The new listener is attached before setRating on purpose: setRating fires the
                // listener, and an old listener left on a reused row would write this item's score
                // into the previous item's slot. With this order it only writes the same value
                // back.
                viewHolder.rbCommentDescription.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        describeScore.set(position, String.valueOf((int) rating));
                    }
                });
                viewHolder.rbCommentDescription.setRating(Float.parseFloat(describeScore.get(position)));
                // Draw this item's photos on the slots, which a reused row view still shows for the
                // item before; then pos and the slot views name the row last tapped again.
                int tapped = pos;
                // Copied before setCurrView overwrites the fields, so the previous target can be
                // restored afterwards.
                ImageView[] tappedViews = {currImgCommentSelect1, currImgCommentDelete1, currImgCommentSelect2, currImgCommentDelete2,
                        currImgCommentSelect3, currImgCommentDelete3, currImgCommentSelect4, currImgCommentDelete4,
                        currImgCommentSelect5, currImgCommentDelete5};
                // setUploadView reads the photo list at pos, so pos must name this row before the
                // call.
                pos = position;
                setCurrView(holder.imgCommentSelect1, holder.imgCommentDelete1,
                        holder.imgCommentSelect2, holder.imgCommentDelete2,
                        holder.imgCommentSelect3, holder.imgCommentDelete3,
                        holder.imgCommentSelect4, holder.imgCommentDelete4,
                        holder.imgCommentSelect5, holder.imgCommentDelete5);
                setUploadView();
                // Restoring keeps a pending upload aimed at the row the user tapped, even if
                // scrolling rebinds other rows in the meantime.
                pos = tapped;
                setCurrView(tappedViews[0], tappedViews[1], tappedViews[2], tappedViews[3], tappedViews[4],
                        tappedViews[5], tappedViews[6], tappedViews[7], tappedViews[8], tappedViews[9]);

                viewHolder.imgCommentSelect1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any slot tap hides this row's hint text.
                        holder.tvCommentSendPic.setVisibility(View.GONE);
                        // pos and the slot views are set before the picker opens, so the upload
                        // result lands on this row.
                        pos = position;
                        setCurrView(holder.imgCommentSelect1, holder.imgCommentDelete1,
                                holder.imgCommentSelect2, holder.imgCommentDelete2,
                                holder.imgCommentSelect3, holder.imgCommentDelete3,
                                holder.imgCommentSelect4, holder.imgCommentDelete4,
                                holder.imgCommentSelect5, holder.imgCommentDelete5);
                        // Slot k is the add button when the row holds exactly k-1 photos;
                        // otherwise it shows photo k-1 and a tap removes it. Here, size 0 opens
                        // the picker; with photos, index 0 is removed and the rest shift left,
                        // e.g. [a, b] becomes [b] and slot 2 turns back into the camera slot.
                        if (mImageUrlList.get(position).size() == 0) {
                            showCurveMenu();
                        } else {
                            mImageUrlList.get(position).remove(0);
                            setUploadView();
                        }
                    }
                });

                viewHolder.imgCommentSelect2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.tvCommentSendPic.setVisibility(View.GONE);
                        pos = position;
                        setCurrView(holder.imgCommentSelect1, holder.imgCommentDelete1,
                                holder.imgCommentSelect2, holder.imgCommentDelete2,
                                holder.imgCommentSelect3, holder.imgCommentDelete3,
                                holder.imgCommentSelect4, holder.imgCommentDelete4,
                                holder.imgCommentSelect5, holder.imgCommentDelete5);
                        // Size 1 makes slot 2 the add slot; with two or more photos it shows index
                        // 1 and a tap removes it. setUploadView hides this slot while the list is
                        // empty.
                        if (mImageUrlList.get(position).size() == 1) {
                            showCurveMenu();
                        } else {
                            mImageUrlList.get(position).remove(1);
                            setUploadView();
                        }
                    }
                });

                viewHolder.imgCommentSelect3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.tvCommentSendPic.setVisibility(View.GONE);
                        pos = position;
                        setCurrView(holder.imgCommentSelect1, holder.imgCommentDelete1,
                                holder.imgCommentSelect2, holder.imgCommentDelete2,
                                holder.imgCommentSelect3, holder.imgCommentDelete3,
                                holder.imgCommentSelect4, holder.imgCommentDelete4,
                                holder.imgCommentSelect5, holder.imgCommentDelete5);
                        // Size 2 makes slot 3 the add slot; otherwise the tap removes index 2.
                        if (mImageUrlList.get(position).size() == 2) {
                            showCurveMenu();
                        } else {
                            mImageUrlList.get(position).remove(2);
                            setUploadView();
                        }
                    }
                });

                viewHolder.imgCommentSelect4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.tvCommentSendPic.setVisibility(View.GONE);
                        pos = position;
                        setCurrView(holder.imgCommentSelect1, holder.imgCommentDelete1,
                                holder.imgCommentSelect2, holder.imgCommentDelete2,
                                holder.imgCommentSelect3, holder.imgCommentDelete3,
                                holder.imgCommentSelect4, holder.imgCommentDelete4,
                                holder.imgCommentSelect5, holder.imgCommentDelete5);
                        // Size 3 makes slot 4 the add slot; otherwise the tap removes index 3.
                        if (mImageUrlList.get(position).size() == 3) {
                            showCurveMenu();
                        } else {
                            mImageUrlList.get(position).remove(3);
                            setUploadView();
                        }
                    }
                });

                viewHolder.imgCommentSelect5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.tvCommentSendPic.setVisibility(View.GONE);
                        pos = position;
                        setCurrView(holder.imgCommentSelect1, holder.imgCommentDelete1,
                                holder.imgCommentSelect2, holder.imgCommentDelete2,
                                holder.imgCommentSelect3, holder.imgCommentDelete3,
                                holder.imgCommentSelect4, holder.imgCommentDelete4,
                                holder.imgCommentSelect5, holder.imgCommentDelete5);
                        // Size 4 makes slot 5 the add slot; with five photos the tap removes index
                        // 4.
                        if (mImageUrlList.get(position).size() == 4) {
                            showCurveMenu();
                        } else {
                            mImageUrlList.get(position).remove(4);
                            setUploadView();
                        }
                    }
                });
            }
            return convertView;
        }

        /**
         * Points the curr fields at one row's slot views; setUploadView and the upload handler
         * draw into them until the next call.
         */
        public void setCurrView(ImageView imgCommentSelect1, ImageView imgCommentDelete1,
                                ImageView imgCommentSelect2, ImageView imgCommentDelete2,
                                ImageView imgCommentSelect3, ImageView imgCommentDelete3,
                                ImageView imgCommentSelect4, ImageView imgCommentDelete4,
                                ImageView imgCommentSelect5, ImageView imgCommentDelete5) {
            currImgCommentSelect1 = imgCommentSelect1;
            currImgCommentDelete1 = imgCommentDelete1;
            currImgCommentSelect2 = imgCommentSelect2;
            currImgCommentDelete2 = imgCommentDelete2;
            currImgCommentSelect3 = imgCommentSelect3;
            currImgCommentDelete3 = imgCommentDelete3;
            currImgCommentSelect4 = imgCommentSelect4;
            currImgCommentDelete4 = imgCommentDelete4;
            currImgCommentSelect5 = imgCommentSelect5;
            currImgCommentDelete5 = imgCommentDelete5;
        }

        private class ViewHolder {
            private ImageView imgCommentPic, imgCommentSelect1, imgCommentDelete1, imgCommentSelect2, imgCommentDelete2, imgCommentSelect3, imgCommentDelete3
                    , imgCommentSelect4, imgCommentDelete4, imgCommentSelect5, imgCommentDelete5;
            private EditText tvCommentContent;
            /**
             * Kept so getView can detach the watcher a reused row added for the item it showed
             * before.
             */
            private TextWatcher contentWatcher;
            private TextView tvCommentSendPic;
            private RatingBar rbCommentDescription;
        }
    }

    /**
     * 方法：设置具体的上传图片
     */
    public void setUploadView() {
        // Reads the row at pos; the curr fields must already hold that row's views, or the wrong
        // row is drawn.
        int size = mImageUrlList.get(pos).size();
        // Every slot is first hidden and reset to the camera icon, so no photo from a longer list
        // or a previous item stays on screen.
        currImgCommentSelect1.setVisibility(View.GONE);
        currImgCommentDelete1.setVisibility(View.GONE);
        currImgCommentSelect2.setVisibility(View.GONE);
        currImgCommentDelete2.setVisibility(View.GONE);
        currImgCommentSelect3.setVisibility(View.GONE);
        currImgCommentDelete3.setVisibility(View.GONE);
        currImgCommentSelect4.setVisibility(View.GONE);
        currImgCommentDelete4.setVisibility(View.GONE);
        currImgCommentSelect5.setVisibility(View.GONE);
        currImgCommentDelete5.setVisibility(View.GONE);
        GlideUtils.loadWithBitmap(mContext, R.drawable.icon_pingjia_camera, currImgCommentSelect1);
        GlideUtils.loadWithBitmap(mContext, R.drawable.icon_pingjia_camera, currImgCommentSelect2);
        GlideUtils.loadWithBitmap(mContext, R.drawable.icon_pingjia_camera, currImgCommentSelect3);
        GlideUtils.loadWithBitmap(mContext, R.drawable.icon_pingjia_camera, currImgCommentSelect4);
        GlideUtils.loadWithBitmap(mContext, R.drawable.icon_pingjia_camera, currImgCommentSelect5);
        // Size n shows photos 1 to n with delete badges plus slot n+1 as the camera slot; e.g. n =
        // 2 gives photos in slots 1 and 2, the camera in slot 3 and slots 4 and 5 hidden. Size 5
        // leaves no add slot, and any other size leaves all slots hidden.
        switch (size) {
            case 0:
                currImgCommentSelect1.setVisibility(View.VISIBLE);
                break;
            case 1:
                // Each slot loads the stored upload key for its index.
                GlideUtils.loadMainImage(mContext, mImageUrlList.get(pos).get(0), currImgCommentSelect1);
                currImgCommentSelect1.setVisibility(View.VISIBLE);
                currImgCommentDelete1.setVisibility(View.VISIBLE);
                currImgCommentSelect2.setVisibility(View.VISIBLE);
                break;
            case 2:
                GlideUtils.loadMainImage(mContext, mImageUrlList.get(pos).get(0), currImgCommentSelect1);
                GlideUtils.loadMainImage(mContext, mImageUrlList.get(pos).get(1), currImgCommentSelect2);
                currImgCommentSelect1.setVisibility(View.VISIBLE);
                currImgCommentDelete1.setVisibility(View.VISIBLE);
                currImgCommentSelect2.setVisibility(View.VISIBLE);
                currImgCommentDelete2.setVisibility(View.VISIBLE);
                currImgCommentSelect3.setVisibility(View.VISIBLE);
                break;
            case 3:
                GlideUtils.loadMainImage(mContext, mImageUrlList.get(pos).get(0), currImgCommentSelect1);
                GlideUtils.loadMainImage(mContext, mImageUrlList.get(pos).get(1), currImgCommentSelect2);
                GlideUtils.loadMainImage(mContext, mImageUrlList.get(pos).get(2), currImgCommentSelect3);
                currImgCommentSelect1.setVisibility(View.VISIBLE);
                currImgCommentDelete1.setVisibility(View.VISIBLE);
                currImgCommentSelect2.setVisibility(View.VISIBLE);
                currImgCommentDelete2.setVisibility(View.VISIBLE);
                currImgCommentSelect3.setVisibility(View.VISIBLE);
                currImgCommentDelete3.setVisibility(View.VISIBLE);
                currImgCommentSelect4.setVisibility(View.VISIBLE);
                break;
            case 4:
                GlideUtils.loadMainImage(mContext, mImageUrlList.get(pos).get(0), currImgCommentSelect1);
                GlideUtils.loadMainImage(mContext, mImageUrlList.get(pos).get(1), currImgCommentSelect2);
                GlideUtils.loadMainImage(mContext, mImageUrlList.get(pos).get(2), currImgCommentSelect3);
                GlideUtils.loadMainImage(mContext, mImageUrlList.get(pos).get(3), currImgCommentSelect4);
                currImgCommentSelect1.setVisibility(View.VISIBLE);
                currImgCommentDelete1.setVisibility(View.VISIBLE);
                currImgCommentSelect2.setVisibility(View.VISIBLE);
                currImgCommentDelete2.setVisibility(View.VISIBLE);
                currImgCommentSelect3.setVisibility(View.VISIBLE);
                currImgCommentDelete3.setVisibility(View.VISIBLE);
                currImgCommentSelect4.setVisibility(View.VISIBLE);
                currImgCommentDelete4.setVisibility(View.VISIBLE);
                currImgCommentSelect5.setVisibility(View.VISIBLE);
                break;
            case 5:
                GlideUtils.loadMainImage(mContext, mImageUrlList.get(pos).get(0), currImgCommentSelect1);
                GlideUtils.loadMainImage(mContext, mImageUrlList.get(pos).get(1), currImgCommentSelect2);
                GlideUtils.loadMainImage(mContext, mImageUrlList.get(pos).get(2), currImgCommentSelect3);
                GlideUtils.loadMainImage(mContext, mImageUrlList.get(pos).get(3), currImgCommentSelect4);
                GlideUtils.loadMainImage(mContext, mImageUrlList.get(pos).get(4), currImgCommentSelect5);
                currImgCommentSelect1.setVisibility(View.VISIBLE);
                currImgCommentDelete1.setVisibility(View.VISIBLE);
                currImgCommentSelect2.setVisibility(View.VISIBLE);
                currImgCommentDelete2.setVisibility(View.VISIBLE);
                currImgCommentSelect3.setVisibility(View.VISIBLE);
                currImgCommentDelete3.setVisibility(View.VISIBLE);
                currImgCommentSelect4.setVisibility(View.VISIBLE);
                currImgCommentDelete4.setVisibility(View.VISIBLE);
                currImgCommentSelect5.setVisibility(View.VISIBLE);
                currImgCommentDelete5.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 说明：显示拍照/相册选择菜单
     */
    private void showCurveMenu() {
        // The menu and its listener are built once; later calls only show it again.
        if (curveMenu == null) {
            curveMenu = CurveMenu.getInstance(mContext)
                    .addMenu(new CurveMenuItem(0, 0, "拍照"))
                    .addMenu(new CurveMenuItem(1, 0, "从相册选择"))
                    .inflate(0, 80);
            curveMenu.setOnCurveMenuListener(new CurveMenu.OnCurveMenuListener() {

                @Override
                public void onItemClick(int tag, CurveMenuItem item) {
                    // Tag 0 starts the camera, tag 1 the album picker; any other tag does nothing.
                    if (tag == 0) {
                        //拍照
                        ImageUtils.getByCamera(CommentActivity.this);
                    } else if (tag == 1) {
                        //相册
                        ImageUtils.getByAlbum(CommentActivity.this);
                    }
                }
            });
        }
        curveMenu.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImageUtils turns the activity result into a Uri; null means no image came back, and
        // nothing is uploaded.
        final Uri uri = ImageUtils.onActivityResultFile(this, requestCode, resultCode, data);
        if (uri != null) {
            mFilePath = ImageUtils.getRealFilePath(this, uri);
            uploadPicToOSS(mFilePath);
        }
    }

    /**
     * 方法：上传图片到阿里云
     *
     * @param uploadFilePath 本地图片路径
     */

    public void uploadPicToOSS(String uploadFilePath) {
        // Shown for each upload and dismissed in both the success and the failure callback.
        mDialog.show();
        // The key joins the order number with the time string from TimeUtils; it is kept in path
        // so the handler can store it after success.
        path = "evaluation/" + orderNo + "_" + TimeUtils.getTimeFormat() + ".png";
        PutObjectRequest put = new PutObjectRequest(MallApplication.OSS_BUCKET, path, uploadFilePath);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Computed in long before the cast, so large files cannot overflow; e.g. 512000 of
                // 1024000 bytes gives 50.
                mDialog.setProgress((int) (currentSize * 100 / totalSize));
            }
        });

        // Runs asynchronously; the callbacks below report the outcome.
        MallApplication.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                //阿里云上传成功
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // On failure only the dialog closes; no key is added and the slots stay as they
                // were, so the user can tap again.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * 组装各商品的评价数据
     */
    public void setData() {
        // Built fresh from the per-row stores, in the order of mOrderGoodsBean.
        goodEvaluationList = new JSONArray();
        for (int i = 0; i < mOrderGoodsBean.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                // The product code is sent under goodsId.
                obj.put("goodsId", mOrderGoodsBean.get(i).getProdCode());
                obj.put("orderNoExt", mOrderGoodsBean.get(i).getOrderNoExt());
                obj.put("describeScore", describeScore.get(i));
                obj.put("content", contentList.get(i));
                // Photo keys are joined with commas; e.g. keys "a" and "b" give "a,b", and an
                // empty list gives "".
                String imageUrl = "";
                for (int j = 0; j < mImageUrlList.get(i).size(); j++) {
                    if (j == 0) {
                        imageUrl = mImageUrlList.get(i).get(j);
                        // A first key equal to the row index as text, such as "0" in row 0,
                        // becomes an empty string; later keys are still appended after a comma.
                        if (imageUrl.equals("" + i)) {
                            imageUrl = "";
                        }
                    } else {
                        imageUrl = imageUrl + "," + mImageUrlList.get(i).get(j);
                    }
                }
                obj.put("imageUrl", imageUrl);
                goodEvaluationList.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        addParams("orderNo", orderNo);
        // Ratings are truncated to whole numbers; e.g. 3.5 stars is sent as "3".
        addParams("deliveryScore", "" + (int) rbCommentLogistics.getRating());
        addParams("serviceScore", "" + (int) rbCommentService.getRating());
        addParams("anonymity", anonymity);
        // Must run before toString below, so the array reflects the latest edits.
        setData();
        addParams("goodEvaluationList", goodEvaluationList.toString());
        // The collected parameters go out as a JSON POST to the evaluation endpoint and are queued
        // by addRequest.
        MallRequest mallRequest = postJsonRequest(tag, AppHost.EVALUATION);
        addRequest(mallRequest);
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        if (isSuccess) {
            //评价成功，关闭订单详情页面，关闭自己
            showToast("评价成功");
            // On success the open OrderDetailActivity is closed through AppManager, then this
            // screen finishes.
            AppManager.getAppManager().finishActivity(OrderDetailActivity.class);
            finish();
        } else {
            // On failure the screen stays open with all edits kept, so the user can submit again.
            showToast(msg);
        }
    }

    /**
     * The FragmentCallBack hooks from here to the end do nothing in this activity.
     */
    @Override
    public void awakePageTitle(int flag) {

    }

    @Override
    public void onRightBtnText(int flag) {

    }

    @Override
    public void onFragmentStatus(String id) {

    }

    @Override
    public void onFragmentInfoCallBack(String id, String title, String info) {

    }

    @Override
    public void queryListSum(int sum) {

    }


}
