/*
 * Edit form for the member's nickname, email, sex and birth date, prefilled from Intent extras.
 * The sex choice is kept in user_sex as "1" or "0". The birth date is picked with a
 * DatePickerDialog backed by dateAndTime and shown as yyyy-MM-dd. Save checks that nickname and
 * email are non-empty and that the network is up, then sends tag 1 with four params. On success
 * the same field values are stored through LoginManager and the screen closes.
 */
package com.mobile.mall.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.common.CheckNetConnection;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.utils.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 用户信息编辑界面
 */
public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener
{

	private LinearLayout mLl_my_left_return;// 返回

	private EditText mEt_eduser_name;// 姓名

	private EditText mEt_eduser_nickname;// 昵称

	private EditText mEt_eduser_email;// 邮箱
	
	private TextView mTv_edit_bornsss;

	private Button mBtn_edit_save_uinfo;

	private RadioButton mCheckbox111;

	private RadioButton mCheckbox222;

	private RadioGroup mRg_sex_choice;

	private Context mContext;
	
	/**
	 * Stays null if no userSex extra came in and no radio button was chosen; it is then sent as
	 * the sex param unchanged.
	 */
	private String user_sex;
	
	@SuppressLint("SimpleDateFormat")
	DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Starts at the current date, so the picker opens on today; after a pick it reopens on the
	 * last chosen date, not on the userBorn extra.
	 */
	Calendar dateAndTime = Calendar.getInstance();

	DatePickerDialog.OnDateSetListener dateClick = new DatePickerDialog.OnDateSetListener()
	{

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			dateAndTime.set(Calendar.YEAR, year);
			// monthOfYear is zero-based like Calendar.MONTH, so it is stored without adjustment.
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			upDateDate();
		}
	};

	private void upDateDate()
	{
		// For example, a pick of year 1990, month index 2, day 7 shows as 1990-03-07.
		mTv_edit_bornsss.setText(fmtDate.format(dateAndTime.getTime()));
	}

	@Override
	public void initView()
	{
		mContext = this;
		hideMenu();
		awakenMainTitle(2);
		setTitleText(getResources().getString(R.string.my_edit_user_info));
		setView(R.layout.activity_edit_user_info);
		
        mEt_eduser_name = (EditText) findViewById(R.id.et_eduser_name);
        mEt_eduser_nickname = (EditText) findViewById(R.id.et_eduser_nickname);
        mEt_eduser_email = (EditText) findViewById(R.id.et_eduser_email);
        mBtn_edit_save_uinfo = (Button) findViewById(R.id.btn_edit_save_uinfo);
        mCheckbox111 = (RadioButton) findViewById(R.id.rb_check111);
        mCheckbox222 = (RadioButton) findViewById(R.id.rb_check222);
        mRg_sex_choice = (RadioGroup) findViewById(R.id.rg_sex_choice);
        mTv_edit_bornsss = (TextView) findViewById(R.id.tv_eduser_bornsss);
        mTv_edit_bornsss.setClickable(true);
        mTv_edit_bornsss.setFocusable(true);
        //Intent携带过来的数据
        Intent mintent = getIntent();
        mEt_eduser_nickname.setText(mintent.getStringExtra("userNickName"));
        mLl_my_left_return = (LinearLayout) findViewById(R.id.ll_my_left_return);
        if (!StringUtils.isEmpty(mintent.getStringExtra("userSex")))
		{
			// Any non-empty value other than "1" selects the second button and sets "0".
			if (mintent.getStringExtra("userSex").equals("1"))
			{
				mCheckbox111.setChecked(true); 
				user_sex = "1";
			}
			else
			{
				mCheckbox222.setChecked(true);
				user_sex = "0";
			}
		}
        mEt_eduser_email.setText(mintent.getStringExtra("userEmail"));
        mRg_sex_choice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// rb_check111 maps to "1"; every other id maps to "0".
				if (checkedId == R.id.rb_check111)
				{
					mCheckbox111.setChecked(true);
					mCheckbox222.setChecked(false);
					user_sex = "1";
				}
				else
				{
					mCheckbox111.setChecked(false);
					mCheckbox222.setChecked(true);
					user_sex = "0";
				}
			}
		});
        // Without a userBorn extra the layout's own text remains, and that text is what gets sent
        // as born.
        if (!StringUtils.isEmpty(mintent.getStringExtra("userBorn")))
		{
		mTv_edit_bornsss.setText(mintent.getStringExtra("userBorn"));
		}
	}

	@Override
	public void initAction()
	{
		mBtn_edit_save_uinfo.setOnClickListener(this);

		mLl_my_left_return.setOnClickListener(this);

		mTv_edit_bornsss.setOnClickListener(this);

	}
	/**
	 * 判断数据的有效性 昵称，邮箱 非空
	 */
	public boolean verifyInput()
	{
		// Only the first empty field is reported; nickname is checked before email.
		boolean ret = false;
		if (StringUtils.isEmpty(mEt_eduser_nickname.getText().toString()))
		{
			showToast("用户昵称不能为空值");
		}
		else if (StringUtils.isEmpty(mEt_eduser_email.getText().toString()))
		{
			showToast("电子邮箱不能为空值");
		}
		else
		{
			ret = true;
		}
		return ret;

	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.tv_eduser_bornsss:
					// Opens on whatever date dateAndTime currently holds.
					DatePickerDialog dateDlg = new DatePickerDialog(this,
					dateClick, dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH),
					dateAndTime.get(Calendar.DAY_OF_MONTH));
					dateDlg.show();
				break;

			case R.id.btn_edit_save_uinfo:
				if (verifyInput())
			    {
				boolean isConnected = CheckNetConnection.IsNetWorkConnected(mContext);
					if (isConnected)
					{
						onRequest(1);
					}
					else
					{
						showToast("当前无网络,请检查网络设置");
					}
				}
				break;
			
			case R.id.ll_my_left_return:
				finish();
				break;
			default:
				break;
		}
	}


	/**
	 * Nothing loads on open; all values come from the Intent extras in initView.
	 */
	@Override
	public void initData()
	{

	}
	/**
	 * 发送网络请求
	 */
	@Override
	public void onRequest(int tag)
	{
		super.onRequest(tag);
		if (tag == 1)
		{
			addParams("nickname", mEt_eduser_nickname.getText().toString());
			addParams("sex", user_sex);
			addParams("email", mEt_eduser_email.getText().toString());
			// born is read from the shown text, so it carries either the picked date or the
			// passed-in value.
			addParams("born", mTv_edit_bornsss.getText().toString());
			MallRequest mall = postJsonRequest(tag, AppHost.UPDATE_MEMBER_INFO);
			addRequest(mall);
		}
	}

	/**
	 * 请求响应
	 */
	@Override
	public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean)
	{
		super.onRequestResponse(isSuccess, msg, responseBean);
		if (responseBean != null)
		{
			if (responseBean.getResponseTag() == 1)
			{

				if (isSuccess)
				{
					// Stores the values from the form fields, not from the response, and only
					// after the server reports success.
					LoginManager.saveLocalInfo("nickname", mEt_eduser_nickname.getText().toString());
					LoginManager.saveLocalInfo("sex", user_sex);
					LoginManager.saveLocalInfo("email", mEt_eduser_email.getText().toString());
					LoginManager.saveLocalInfo("born", mTv_edit_bornsss.getText().toString());
					finish();
				}
				else
				{
					showToast(msg);
				}
			}
		}

	}

}
