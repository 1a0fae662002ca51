/*
 * Lets the user pay for an order from account balance, through a WeChat, Alipay or UnionPay
 * channel, or pick the XianXia option, which only shows a toast, then opens a success or failure
 * screen. getorderNo reads the order number, total, amount due and balance from the launching
 * intent and decides whether the balance alone covers the total; if it does, the channel rows are
 * hidden. Checkbox listeners keep the balance and third-party amount labels in step. The isXxx
 * flags set by setCheck and setDisplayMoney decide what the confirm button does: pay from balance,
 * or ask the server for prepay data that onRequestResponse hands to the matching SDK. Alipay and
 * UnionPay results come back through Handlers and onActivityResult and end in payReturn or
 * payUnionpayReturn.
 */
package com.mobile.mall.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mobile.mall.R;
import com.mobile.mall.alipay.PayResult;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.bean.UserBean;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.manager.AppManager;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.utils.StringUtils;
import com.mobile.mall.utils.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the BaseActivity hooks initView, initAction and initData, and receives network callbacks
 * through onRequest and onRequestResponse.
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 控件初始化
     */
    private Button btnOrderPayConfirm;//确认支付按钮
    private LinearLayout llOrderPayMoney;//使用余额
    private CheckBox cbOrderPayMoney;//使用余额选择
    private RelativeLayout rlOrderPayWeiXin;//微信
    private CheckBox cbOrderPayWeiXin;
    private RelativeLayout rlOrderPayZhiFuBao;//支付宝
    private CheckBox cbOrderPayZhiFuBao;
    private RelativeLayout rlOrderPayYinLian;//银联
    private CheckBox cbOrderPayYinLian;
    private RelativeLayout rlOrderPayXianXia;//线下支付
    private CheckBox cbOrderPayXianXia;
    /**
     * Shows the amount left for the chosen third-party channel after any balance is applied.
     */
    private TextView tvOrderPayOther;//第三方应付
    /**
     * Shows how much of the account balance this payment uses; it is bound in getorderNo rather
     * than initView.
     */
    private TextView tvOrderPayBalance;//余额

    /**
     * 控件选中状态判断
     */
    //是否使用信用余额
    private boolean isUseCerditAmount = false;
    //信用余额是否够支付
    private boolean isUseCerditEnough = false;
    //微信
    private boolean isWeiXin = false;
    //支付宝
    private boolean isZhiFuBao = false;
    //银联
    private boolean isYinLian = false;
    //线下
    private boolean isXianXia = false;
    /**
     * Holds the last flag passed to setCheck (1 to 4); 0 means no channel row has been tapped yet,
     * so the first tap always selects rather than toggles.
     */
    private int currIndex = 0;

    /**
     * 相关数据初始化
     */
    //订单号
    private String orderNo;
    //应支付总额
    private String orderAmountAll;
    //实付款
    private String payAmount;
    /**
     * The default "0.00" is replaced by the intent extra in getorderNo, even when that extra is
     * absent.
     */
    private String memberCreditAmount = "0.00";
    /**
     * Passed unchanged to the UnionPay plugin as its mode argument.
     */
    private String mMode = "00";//银联
    private Context mContext;

    @Override
    public void initView() {
        // Kept for building intents from payReturn.
        mContext = OrderPayActivity.this;
        hideMenu();
        awakenMainTitle(2);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setView(R.layout.activity_order_payment);
        setTitleText(getResources().getString(R.string.order_pay_title));

        btnOrderPayConfirm = (Button) findViewById(R.id.btnOrderPayConfirm);
        llOrderPayMoney = (LinearLayout) findViewById(R.id.llOrderPayMoney);
        cbOrderPayMoney = (CheckBox) findViewById(R.id.cbOrderPayMoney);
        rlOrderPayWeiXin = (RelativeLayout) findViewById(R.id.rlOrderPayWeiXin);
        cbOrderPayWeiXin = (CheckBox) findViewById(R.id.cbOrderPayWeiXin);
        rlOrderPayZhiFuBao = (RelativeLayout) findViewById(R.id.rlOrderPayZhiFuBao);
        cbOrderPayZhiFuBao = (CheckBox) findViewById(R.id.cbOrderPayZhiFuBao);
        rlOrderPayYinLian = (RelativeLayout) findViewById(R.id.rlOrderPayYinLian);
        cbOrderPayYinLian = (CheckBox) findViewById(R.id.cbOrderPayYinLian);
        rlOrderPayXianXia = (RelativeLayout) findViewById(R.id.rlOrderPayXianXia);
        cbOrderPayXianXia = (CheckBox) findViewById(R.id.cbOrderPayXianXia);
        tvOrderPayOther = (TextView) findViewById(R.id.tvOrderPayOther);
        // Runs last because it writes to the checkboxes, rows and labels bound above;
        // tvOrderPayBalance is bound inside it.
        getorderNo();
    }

    @Override
    public void initAction() {
        btnOrderPayConfirm.setOnClickListener(this);
        llOrderPayMoney.setOnClickListener(this);
        // A tap on the box itself lands in onClick's default branch; the toggle is handled only by
        // the checked-change listener below.
        cbOrderPayMoney.setOnClickListener(this);
        rlOrderPayWeiXin.setOnClickListener(this);
        rlOrderPayZhiFuBao.setOnClickListener(this);
        rlOrderPayYinLian.setOnClickListener(this);
        rlOrderPayXianXia.setOnClickListener(this);
        // Recomputes the labels whenever the balance box changes, whether the change comes from
        // the user or from setChecked in getorderNo and setDisplayMoney.
        cbOrderPayMoney.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isUseCerditAmount = false;
                if (isChecked) {
                    isUseCerditAmount = true;
                    // When the balance covers the total, every channel is unchecked, its flag is
                    // cleared and its row is hidden, so confirm can only go to the balance
                    // payment.
                    if (isUseCerditEnough) {
                        //余额足够时第三方应付为0
                        tvOrderPayOther.setText("0.00");
                        //使用余额金额等于订单的金额
                        tvOrderPayBalance.setText(orderAmountAll);
                        //当可用余额大于总价时，无法使用第三方支付
                        cbOrderPayWeiXin.setChecked(false);
                        cbOrderPayZhiFuBao.setChecked(false);
                        cbOrderPayYinLian.setChecked(false);
                        cbOrderPayXianXia.setChecked(false);
                        isWeiXin = false;
                        isZhiFuBao = false;
                        isYinLian = false;
                        isXianXia = false;
                        rlOrderPayWeiXin.setVisibility(View.GONE);
                        rlOrderPayZhiFuBao.setVisibility(View.GONE);
                        rlOrderPayYinLian.setVisibility(View.GONE);
                        rlOrderPayXianXia.setVisibility(View.GONE);

                    } else {
                        // A partial balance leaves payAmount from the intent to be paid by a
                        // channel; this class does not compute that difference itself.
                        tvOrderPayOther.setText(payAmount);
                        //使用余额金额等于账户余额
                        tvOrderPayBalance.setText(memberCreditAmount);
                    }
                } else {
                    isUseCerditAmount = false;
                    //没有使用余额
                    tvOrderPayBalance.setText("0.00");
                    //不使用余额，则显示所有的支付方式
                    tvOrderPayOther.setText(orderAmountAll);

                    // Unchecking the balance brings back every channel row, including rows hidden
                    // when the balance covered the total.
                    rlOrderPayWeiXin.setVisibility(View.VISIBLE);
                    rlOrderPayZhiFuBao.setVisibility(View.VISIBLE);
                    rlOrderPayYinLian.setVisibility(View.VISIBLE);
                    rlOrderPayXianXia.setVisibility(View.VISIBLE);

                }

            }
        });
        //微信
        cbOrderPayWeiXin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only updates the labels; isWeiXin is changed by setCheck, not here. The Alipay,
                // UnionPay and XianXia listeners below repeat the same logic for their own box.
                if (isChecked) {
                    if (isUseCerditAmount) {
                        if (isUseCerditEnough) {
                            tvOrderPayBalance.setText("0.00");
                            tvOrderPayOther.setText(orderAmountAll);
                        } else {
                            tvOrderPayBalance.setText(memberCreditAmount);
                            tvOrderPayOther.setText(payAmount);
                        }
                    } else {
                        tvOrderPayBalance.setText("0.00");
                        tvOrderPayOther.setText(orderAmountAll);
                    }
                } else {
                    // Unchecking a channel zeroes the third-party label but leaves the balance
                    // label as it was.
                    tvOrderPayOther.setText("0.00");
                }
            }
        });
        //支付宝
        cbOrderPayZhiFuBao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same label logic as the WeChat listener, for the Alipay box.
                if (isChecked) {
                    if (isUseCerditAmount) {
                        if (isUseCerditEnough) {
                            tvOrderPayBalance.setText("0.00");
                            tvOrderPayOther.setText(orderAmountAll);
                        } else {
                            tvOrderPayBalance.setText(memberCreditAmount);
                            tvOrderPayOther.setText(payAmount);
                        }
                    } else {
                        tvOrderPayBalance.setText("0.00");
                        tvOrderPayOther.setText(orderAmountAll);
                    }
                } else {
                    tvOrderPayOther.setText("0.00");
                }
            }
        });
        //银联
        cbOrderPayYinLian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same label logic as the WeChat listener, for the UnionPay box.
                if (isChecked) {
                    if (isUseCerditAmount) {
                        if (isUseCerditEnough) {
                            tvOrderPayBalance.setText("0.00");
                            tvOrderPayOther.setText(orderAmountAll);
                        } else {
                            tvOrderPayBalance.setText(memberCreditAmount);
                            tvOrderPayOther.setText(payAmount);
                        }
                    } else {
                        tvOrderPayBalance.setText("0.00");
                        tvOrderPayOther.setText(orderAmountAll);
                    }
                } else {
                    tvOrderPayOther.setText("0.00");
                }
            }
        });
        //线下支付
        cbOrderPayXianXia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same label logic as the WeChat listener, for the XianXia box.
                if (isChecked) {
                    if (isUseCerditAmount) {
                        if (isUseCerditEnough) {
                            tvOrderPayBalance.setText("0.00");
                            tvOrderPayOther.setText(orderAmountAll);
                        } else {
                            tvOrderPayBalance.setText(memberCreditAmount);
                            tvOrderPayOther.setText(payAmount);
                        }
                    } else {
                        tvOrderPayBalance.setText("0.00");
                        tvOrderPayOther.setText(orderAmountAll);
                    }
                } else {
                    tvOrderPayOther.setText("0.00");
                }
            }
        });
    }

    /**
     * Nothing is loaded here; all order data comes from the intent in getorderNo.
     */
    @Override
    public void initData() {
    }

    /**
     * orderAmountAll and memberCreditAmount must be numeric strings, because Double.valueOf throws
     * on null or non-numeric text. For example, total 88.00 with balance 100.00 sets
     * isUseCerditEnough, shows 88.00 used from balance and 0.00 for channels, and hides the
     * channel rows. Total 120.00 with balance 100.00 shows 100.00 from balance and payAmount for
     * the channel.
     */
    public void getorderNo() {
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        orderAmountAll = intent.getStringExtra("orderAmountAll");
        payAmount = intent.getStringExtra("payAmount");
        memberCreditAmount = intent.getStringExtra("memberCreditAmount");
        //是否使用余额
        cbOrderPayMoney.setChecked(true);
        // Set directly as well, so the flag is true even if the checkbox listener is not attached
        // yet.
        isUseCerditAmount = true;

        //应支付总额
        TextView tvOrderPayActuallyPaid = (TextView) findViewById(R.id.tvOrderPayActuallyPaid);
        tvOrderPayActuallyPaid.setText(orderAmountAll);
        //账户余额
        TextView tvOrderPayAvailable = (TextView) findViewById(R.id.tvOrderPayAvailable);
        tvOrderPayAvailable.setText(memberCreditAmount);

        tvOrderPayBalance = (TextView) findViewById(R.id.tvOrderPayBalance);
        // Equality counts as enough, so a balance exactly equal to the total pays in full.
        if (Double.valueOf(orderAmountAll) <= Double.valueOf(memberCreditAmount)) {
            isUseCerditEnough = true;

            tvOrderPayBalance.setText(orderAmountAll);
            tvOrderPayOther.setText("0.00");

            cbOrderPayWeiXin.setChecked(false);
            cbOrderPayZhiFuBao.setChecked(false);
            cbOrderPayYinLian.setChecked(false);
            cbOrderPayXianXia.setChecked(false);
            isWeiXin = false;
            isZhiFuBao = false;
            isYinLian = false;
            isXianXia = false;
            //当可用余额大于总价时，无法使用第三方支付
            rlOrderPayWeiXin.setVisibility(View.GONE);
            rlOrderPayZhiFuBao.setVisibility(View.GONE);
            rlOrderPayYinLian.setVisibility(View.GONE);
            rlOrderPayXianXia.setVisibility(View.GONE);

        } else {
            isUseCerditEnough = false;
            // Uses the whole balance; the channel label takes payAmount from the intent.
            tvOrderPayBalance.setText(memberCreditAmount);
            tvOrderPayOther.setText(payAmount);
        }
    }

    /**
     * Converts each Double through its decimal string so the subtraction avoids binary rounding.
     * For example, 0.3 minus 0.1 gives 0.2 here, while plain double subtraction gives
     * 0.19999999999999998.
     */
    public Double getTotalBySubtract(Double total, Double price) {
        BigDecimal _total = new BigDecimal(total.toString());
        BigDecimal _price = new BigDecimal(price.toString());
        return _total.subtract(_price).doubleValue();
    }

    /**
     * Makes the four channels mutually exclusive. A tap on the row already in currIndex toggles
     * its flag; a tap on a different row selects it. For example, WeChat then Alipay gives
     * isZhiFuBao true, and a second Alipay tap turns it off. Each setChecked fires that box's
     * listener, which refreshes the amount labels.
     */
    public void setCheck(int flag) {
        switch (flag) {
            /*微信*/
            case 1:
                isZhiFuBao = false;
                isYinLian = false;
                isXianXia = false;
                cbOrderPayWeiXin.setChecked(isWeiXin);
                cbOrderPayZhiFuBao.setChecked(false);
                cbOrderPayYinLian.setChecked(false);
                cbOrderPayXianXia.setChecked(false);
                // Compares before currIndex is overwritten on the next line; swapping the two
                // lines would make every tap a toggle.
                if (currIndex == flag)
                    isWeiXin = !isWeiXin;
                else
                    isWeiXin = true;
                currIndex = flag;
                cbOrderPayWeiXin.setChecked(isWeiXin);
                break;
            /*支付宝*/
            case 2:
                isWeiXin = false;
                isYinLian = false;
                isXianXia = false;
                cbOrderPayWeiXin.setChecked(false);
                cbOrderPayYinLian.setChecked(false);
                cbOrderPayXianXia.setChecked(false);
                if (currIndex == flag)
                    isZhiFuBao = !isZhiFuBao;
                else
                    isZhiFuBao = true;
                currIndex = flag;
                cbOrderPayZhiFuBao.setChecked(isZhiFuBao);
                break;
            /*银联*/
            case 3:
                isWeiXin = false;
                isZhiFuBao = false;
                isXianXia = false;
                cbOrderPayWeiXin.setChecked(false);
                cbOrderPayZhiFuBao.setChecked(false);
                cbOrderPayXianXia.setChecked(false);
                if (currIndex == flag)
                    isYinLian = !isYinLian;
                else
                    isYinLian = true;
                currIndex = flag;
                cbOrderPayYinLian.setChecked(isYinLian);
                break;
            /*线下支付*/
            case 4:
                isWeiXin = false;
                isZhiFuBao = false;
                isYinLian = false;
                cbOrderPayWeiXin.setChecked(false);
                cbOrderPayZhiFuBao.setChecked(false);
                cbOrderPayYinLian.setChecked(false);
                if (currIndex == flag)
                    isXianXia = !isXianXia;
                else
                    isXianXia = true;
                currIndex = flag;
                cbOrderPayXianXia.setChecked(isXianXia);
                break;
            default:
                break;
        }
    }

    /**
     * Flag 1 turns the balance on and 2 turns it off; any other value leaves it off. The first
     * setChecked(false) fires the listener only if the box was checked, which restores all channel
     * rows. For flag 1 the box is then re-checked, so the listener runs again with the checked
     * branch.
     */
    public void setDisplayMoney(int flag) {
        cbOrderPayMoney.setChecked(false);
        isUseCerditAmount = false;
        switch (flag) {
            case 1:
                cbOrderPayMoney.setChecked(true);
                isUseCerditAmount = true;
                break;
            case 2:
                cbOrderPayMoney.setChecked(false);
                isUseCerditAmount = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Lets BaseActivity handle its own views first; any id not listed here falls through to
        // default.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.llOrderPayMoney:
                // Toggles the balance based on the flag rather than on the checkbox state.
                if (isUseCerditAmount) {
                    setDisplayMoney(2);
                } else {
                    setDisplayMoney(1);
                }
                break;
            case R.id.rlOrderPayWeiXin:
                setCheck(1);
                break;
            case R.id.rlOrderPayZhiFuBao:
                setCheck(2);
                break;
            case R.id.rlOrderPayYinLian:
                setCheck(3);
                break;
            case R.id.rlOrderPayXianXia:
                setCheck(4);
                break;
            case R.id.btnOrderPayConfirm:
                // Only a balance that is both in use and sufficient goes straight to the balance
                // payment (tag 4); every other case needs a channel chosen in paymentJump.
                if (isUseCerditAmount) {
                    if (isUseCerditEnough) {
                        onRequest(4);
                    } else {
                        paymentJump();
                    }
                } else {
                    paymentJump();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 支付方式跳转
     */
    public void paymentJump() {
        // Checks the flags in a fixed order, and setCheck keeps at most one of them true. With no
        // channel chosen, a short balance gives the shortfall toast; otherwise the order_pay_empty
        // toast is shown.
        if (isWeiXin) {
            onRequest(0);
        } else if (isZhiFuBao) {
            onRequest(1);
        } else if (isYinLian) {
            onRequest(2);
        } else if (isXianXia) {
            showToast(R.string.order_pay_stay_tuned);
        } else if (!isUseCerditEnough) {
            showToast("余额不足");
        } else {
            showToast(R.string.order_pay_empty);
        }
    }

    /**
     * Marks messages that carry the Alipay result string from the payment thread.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created on the main thread with the no-argument constructor, so it runs the Alipay result
     * there and can start activities safely.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Parses the raw string returned by PayTask.pay.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    // Only status "9000" counts as success; "8000" and every other status go to
                    // the failure screen.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payReturn(true);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        payReturn(false);
                    } else {
                        payReturn(false);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * PayTask.pay blocks until the user finishes in Alipay, so it runs on a new thread and posts
     * its result to mHandler.
     */
    public void startAliPay(String info) {
        final String orderInfo = info;   // 订单信息
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderPayActivity.this);
                // The true argument is passed through to the Alipay SDK unchanged.
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Sending the message returns the result to the main thread, where payReturn opens
                // the next screen.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created and registered once, on the first sendWXPay call, then reused.
     */
    private IWXAPI api;
    /**
     * Filled from the tag 0 prepay response and copied into the WeChat PayReq; packagesss holds
     * the JSON "package" value.
     */
    private String appid, sign, timestamp, noncestr, partnerid, prepayid, packagesss;

    /**
     * Must run after the tag 0 response has filled the fields below; otherwise the request goes
     * out with null values.
     */
    public void sendWXPay() {
        if (api == null) {
            //注册到微信
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");
        }

        PayReq Req = new PayReq();
        Req.appId = appid;
        Req.partnerId = partnerid;
        Req.prepayId = prepayid;
        Req.nonceStr = noncestr;
        Req.timeStamp = timestamp;
        Req.packageValue = packagesss;
        Req.sign = sign;
        // The WeChat result does not come back to this activity, so the order number and total are
        // stored under the same keys payUnionpayReturn reads.
        LoginManager.saveLocalInfo("orderNo", orderNo);
        LoginManager.saveLocalInfo("payAmount", orderAmountAll);
        api.sendReq(Req);
    }

    /**
     * 银联支付完成后的相关状态
     *
     * @param isSuccess
     */
    public void payUnionpayReturn(Boolean isSuccess) {
        // Rebuilds the result screen from the stored orderNo and payAmount, not from the fields,
        // so it depends on pHandler having saved them before the plugin started. Both outcomes
        // close this activity.
        Intent mIntent = new Intent();
        String orderNo = LoginManager.getLocalInfo("orderNo");
        String payAmount = LoginManager.getLocalInfo("payAmount");
        // If either stored value is empty, only a toast is shown and the activity stays open.
        if (!StringUtils.isEmpty(orderNo) && !StringUtils.isEmpty(payAmount)) {
            mIntent.putExtra("orderNo", orderNo);
            mIntent.putExtra("payAmount", payAmount);
            if (isSuccess) {
                mIntent.setClass(this, PaySuccessActivity.class);
                startActivity(mIntent);
                // Closes any OrderPayActivity tracked by AppManager as well as this instance.
                AppManager.getAppManager().finishActivity(OrderPayActivity.class);
                this.finish();
            } else {
                mIntent.setClass(this, PayFailedActivity.class);
                startActivity(mIntent);
                AppManager.getAppManager().finishActivity(OrderPayActivity.class);
                this.finish();
            }
        } else {
            ToastUtils.toastShort("获取订单号失败");
        }

    }

    /**
     * Treats any returned intent as a UnionPay result; requestCode and resultCode are not checked,
     * and a null intent is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String str = "";
        boolean isSuccess = false;
        if (data != null) {
            // The "pay_result" extra must be present, because equalsIgnoreCase is called on it
            // directly.
            str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                isSuccess = true;
            } else if (str.equalsIgnoreCase("fail")) {
                isSuccess = false;
            } else if (str.equalsIgnoreCase("cancel")) {
                isSuccess = false;
            }
            // "success" maps to true; "fail", "cancel" and any other value leave isSuccess false.
            payUnionpayReturn(isSuccess);
        }
    }

    /**
     * The two null arguments are passed to the plugin unchanged; the tn and mode values decide the
     * transaction.
     */
    public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
        UPPayAssistEx.startPay(activity, null, null, tn, mode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so the plugin is started and the dialog is shown there.
     */
    private Handler pHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // An empty or null transaction number shows a network error dialog that only dismisses
            // itself.
            if (msg.obj == null || ((String) msg.obj).length() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderPayActivity.this);
                builder.setTitle("错误提示");
                builder.setMessage("网络连接失败,请重试!");
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                String tn = (String) msg.obj;
                // Saved before the plugin starts so payUnionpayReturn can read them once
                // onActivityResult fires.
                LoginManager.saveLocalInfo("orderNo", orderNo);
                LoginManager.saveLocalInfo("payAmount", orderAmountAll);
                doStartUnionPayPlugin(OrderPayActivity.this, tn, mMode);
            }
        }
    };

    /**
     * Moves tn onto pHandler through a short-lived thread; the real work happens in pHandler on
     * the main thread.
     */
    public void buyUnionpayApp(final String tn) {
        new Thread() {
            @Override
            public void run() {
                Message msg = pHandler.obtainMessage();
                msg.obj = tn;
                pHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Uses the in-memory orderNo and orderAmountAll fields. Success closes this activity. Failure
     * leaves it on the stack, so backing out of the failure screen returns here to try again.
     */
    public void payReturn(Boolean isSuccess) {


        Intent mIntent = new Intent();
        mIntent.putExtra("orderNo", orderNo);
        mIntent.putExtra("payAmount", orderAmountAll);
        if (isSuccess) {
            mIntent.setClass(mContext, PaySuccessActivity.class);
            startActivity(mIntent);
            finish();
        } else {
            mIntent.setClass(mContext, PayFailedActivity.class);
            startActivity(mIntent);
        }
    }

    /********************************
     * 网络请求
     ***************************************/
    @Override
    public void onRequest(int tag) {
        // Each tag must match a branch in onRequestResponse, which uses the same number to route
        // the reply.
        super.onRequest(tag);
        // Clears parameters from any earlier request so they are not sent again.
        clearParams();
        switch (tag) {
            case 0:
                //微信
                addParams("orderNo", orderNo);
                addParams("paymentType", "weixinApp");
                // Tells the server whether the balance should cover part of the order, giving "1"
                // or "0".
                addParams("useCerditAmount", isUseCerditAmount ? "1" : "0");
                MallRequest weixinReuqest = postJsonRequest(tag, "order/prePay.json");
                addRequest(weixinReuqest);
                break;
            case 1:
                //支付宝
                addParams("orderNo", orderNo);
                addParams("paymentType", "alipayApp");
                addParams("useCerditAmount", isUseCerditAmount ? "1" : "0");
                MallRequest aliReuqest = postJsonRequest(tag, "order/prePay.json");
                addRequest(aliReuqest);
                break;
            case 2:
                //银联
                addParams("orderNo", orderNo);
                addParams("paymentType", "unionpayApp");
                addParams("useCerditAmount", isUseCerditAmount ? "1" : "0");
                MallRequest unionReuqest = postJsonRequest(tag, "order/prePay.json");
                addRequest(unionReuqest);
                break;
            // Reached only from onClick when the balance is in use and sufficient, so
            // useCerditAmount is always "1" here.
            case 4:
                //余额充足
                addParams("orderNo", orderNo);
                addParams("paymentType", "balance");
                addParams("useCerditAmount", isUseCerditAmount ? "1" : "0");
                MallRequest balanceReuqest = postJsonRequest(tag, "order/prePay.json");
                addRequest(balanceReuqest);
                break;
            // Asks for member info; the reply (tag 5) stores the current balance locally.
            case 5:
                MallRequest baReuqest = postJsonRequest(5, "member/memberInfo.json");
                addRequest(baReuqest);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        // The base class runs first; nothing below happens when responseBean is null.
        super.onRequestResponse(isSuccess, msg, responseBean);
        if (responseBean != null) {
            if (responseBean.getResponseTag() == 0) {
                //微信接口返回
                if (isSuccess) {
                    try {
                        // Reads the WeChat signing fields from the response data. A parse failure
                        // is only logged, and sendWXPay then runs with whatever values the fields
                        // already hold.
                        JSONObject json = new JSONObject(responseBean.getData().toString());
                        appid = json.getString("appid");
                        sign = json.getString("sign");
                        timestamp = json.getString("timestamp");
                        noncestr = json.getString("noncestr");
                        partnerid = json.getString("partnerid");
                        prepayid = json.getString("prepayid");
                        packagesss = json.getString("package");
                    } catch (JSONException ex) {
                        Log.i("weixinPay", "response:" + ex.getMessage());
                    }
                    sendWXPay();
                } else {
                    // Only this exact server message is replaced with a longer hint; other errors
                    // show as received.
                    if (msg.equals("商户订单号重复")) {
                        msg = "由于微信不支持修改支付金额，请选用其他方式支付或者重新下单！";
                    }
                    showToastInLong(msg);
                }
            }
            if (responseBean.getResponseTag() == 1) {
                //支付宝接口返回
                if (isSuccess) {
                    // The server's data string is the signed order info that PayTask expects; an
                    // empty string shows the order_pay_zhifubao_error toast instead.
                    String data = responseBean.getData().toString();
                    if (!StringUtils.isEmpty(data))
                        startAliPay(data);
                    else
                        showToast(R.string.order_pay_zhifubao_error);
                } else {
                    showToast(msg);
                }
            }
            if (responseBean.getResponseTag() == 2) {
                //银联支付接口返回
                if (isSuccess) {
                    // Null data is treated like an empty transaction number and stops before the
                    // plugin starts.
                    String tn = "";
                    Object obj = responseBean.getData();
                    if (obj != null) {
                        tn = obj.toString();
                    }
                    if (StringUtils.isEmpty(tn)) {
                        showToast("银联支付流水号为空");
                    } else {
                        buyUnionpayApp(tn);
                    }
                } else {
                    showToast(msg);
                }
            }
            // Only failures are reported; a successful reply changes nothing.
            if (responseBean.getResponseTag() == 3) {
                //账号是可用余额
                if (!isSuccess)
                    showToast(msg);
            }
            // The server has already charged the balance, so success goes straight to the success
            // screen.
            if (responseBean.getResponseTag() == 4) {
                //余额支付接口返回
                if (isSuccess) {
                    payReturn(true);
                } else {
                    showToast(msg);
                }
            }
            if (responseBean.getResponseTag() == 5) {
                if (isSuccess) {
                    // A null creditAmount is stored as "0.00" under balance_num; a null user
                    // stores nothing.
                    UserBean user = responseBean.parseDataToBean(UserBean.class);
                    if (user != null) {
                        if (user.getCreditAmount() != null) {
                            LoginManager.saveLocalInfo("balance_num", String.valueOf(user.getCreditAmount()));
                        } else {
                            LoginManager.saveLocalInfo("balance_num", "0.00");
                        }
                    }
                } else {
                    showToast(msg);
                }
            }
        }
    }
}
