/*
 * Displays the outcome of verifying a training course, using a serialized DataBean and a message
 * string passed in the intent. Nothing is fetched over the network. The bean's result code picks
 * one of two panels: a status panel with an image and the message, or a details panel with the
 * trainee and course information.
 */
package com.ralnerio.www.dyd.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.VerifyTrainingCourseBean;

/*
 * 核销培训课程
 * */
public class VerifyTrainingCourseActivity extends BaseFragmentActivity implements View.OnClickListener{
  private RelativeLayout rlBack;

  private ImageView iv_pic;
  private TextView tv_hint;
  private RelativeLayout rl_no_record;
  private LinearLayout llRootScanResult;
  private TextView tvUserPhone;
  private TextView tvUserName;
  private TextView tvUserCourse;
  private TextView tvSignNumber;
  private TextView tvCourseTime;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //状态栏文字和图标设为深色
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    setContentView(R.layout.activity_verify_training_course);

    initView();
  }

  private void initView() {
    // Expects the "data" extra to be a VerifyTrainingCourseBean.DataBean; its result value drives
    // every visibility choice below.
    VerifyTrainingCourseBean.DataBean data = (VerifyTrainingCourseBean.DataBean) getIntent().getSerializableExtra("data");
    String msg = getIntent().getStringExtra("msg");
    iv_pic = (ImageView) findViewById(R.id.iv_pic);
    tv_hint = (TextView) findViewById(R.id.tv_hint);
    rl_no_record = (RelativeLayout) findViewById(R.id.rl_no_record);
    rlBack = (RelativeLayout) findViewById(R.id.rl_back);
    rlBack.setOnClickListener(this);

    tvUserPhone = (TextView) findViewById(R.id.tv_user_phone);
    tvUserName = (TextView) findViewById(R.id.tv_user_name);
    tvUserCourse = (TextView) findViewById(R.id.tv_user_course);
    tvSignNumber = (TextView) findViewById(R.id.tv_sign_number);
    tvCourseTime = (TextView) findViewById(R.id.tv_course_time);

    llRootScanResult = (LinearLayout) findViewById(R.id.ll_root_scan_result);

    int result = data.getResult();
    // Only codes 1 to 4 change any visibility; any other value leaves both panels as the layout
    // defines them.
    switch (result){
      // Codes 1, 2 and 3 share the status panel and differ only in the drawable and text color.
      // Code 1 uses its own color, while 2 and 3 share one.
      case 1:
        rl_no_record.setVisibility(View.VISIBLE);
        iv_pic.setBackgroundResource(R.drawable.scan_1);
        tv_hint.setText(msg);
        tv_hint.setTextColor(Color.parseColor("#FF91661A"));
        break;
      case 2:
        rl_no_record.setVisibility(View.VISIBLE);
        iv_pic.setBackgroundResource(R.drawable.scan_2);
        tv_hint.setText(msg);
        tv_hint.setTextColor(Color.parseColor("#FF9B9B9B"));
        break;
      case 3:
        rl_no_record.setVisibility(View.VISIBLE);
        iv_pic.setBackgroundResource(R.drawable.scan_3);
        tv_hint.setText(msg);
        tv_hint.setTextColor(Color.parseColor("#FF9B9B9B"));
        break;
      // Code 4 is the only case that reads getInfo and shows the trainee details.
      case 4:
        llRootScanResult.setVisibility(View.VISIBLE);
        VerifyTrainingCourseBean.DataBean.InfoBean info = data.getInfo();
        tvUserPhone.setText(info.getTraineePhone());
        tvUserName.setText(info.getTrainee());
        tvUserCourse.setText(info.getCourseName());
        tvSignNumber.setText(info.getTrainingTitle());
        // The course period is shown as the begin and end times joined by "至".
        tvCourseTime.setText(info.getBeginTime() + "至" + info.getEndTime());
        break;
    }
  }

  @Override public void onClick(View view) {
    switch (view.getId()){
      case R.id.rl_back:
        finish();
        break;
    }
  }
}
