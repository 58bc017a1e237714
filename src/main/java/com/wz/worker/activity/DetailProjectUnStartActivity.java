/*
 * Shows the details of one project, whose id arrives as the intent extra "id", and lets the user
 * cancel it, pay for it or call its contact. onCreate builds the views and queues the loading
 * message on mHandler. It then posts a POST request on the thread pool, and the reply fills the
 * text views and stores flowState, subject, body and price. flowState then decides which handler
 * message sets the buttons, and which cancel path onClick uses. Paying opens a choice dialog and
 * then PayAliActivity; when it returns the success result, notifyServer reports state "3", and its
 * success reply switches the page to the paid layout.
 */
package com.wz.worker.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wz.worker.R;
import com.wz.worker.alipay.PayAliActivity;
import com.wz.worker.application.MyApp;
import com.wz.worker.bean.BaseProperty;
import com.wz.worker.bean.ProjectDetailBean;
import com.wz.worker.constans.Constans;
import com.wz.worker.utils.PhoneUtils;
import com.wz.worker.utils.StringUtils;
import com.wz.worker.utils.thread.ThreadPoolManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements OnClickListener so that the phone icon, pay and cancel views share one onClick that
 * dispatches by view id. The back arrow and the price-change view have their own anonymous
 * listeners.
 */
public class DetailProjectUnStartActivity extends BaseActivity implements OnClickListener {
    
    private ImageView iv_back_detail_project_unstart;
    /**
     * getDetailData fills these from the detail reply, and showContacePerson fills
     * tv_person_project with worker names. The last three act as buttons, and mHandler sets their
     * visibility by flow state.
     */
    private TextView tv_project_name,tv_project_start_time,tv_workers_type_numbers,tv_project_area,tv_project_price,tv_project_address,tv_project_remark,tv_person_project,tv_cancel_order,tv_apply_price,tv_applyed_price;
    /**
     * Messages 1000 and 1001 swap these two panels. If the request fails, only ll_loading is
     * hidden, so the content panel stays gone.
     */
    private LinearLayout ll_goto_start_project_content,ll_loading;
    /**
     * Read from the "id" extra. Every request in this class sends it as the body parameter "id",
     * and it is also passed on to the price-change screen.
     */
    private String _id_project;
    /**
     * Taken from the intent, not from the server reply. It is shown next to the worker type and
     * forwarded to UpdatePriceProjectActivity.
     */
    private String numbersOfWorker;
    private RelativeLayout rl_project_contact_person;
    private ImageView iv_project_conteat_tel;
    private TextView update_price_project;
    /**
     * Holds the reply's flowStatus. It stays null until a detail request succeeds; while null, the
     * cancel button matches no branch in onClick.
     */
    private String flowState;
    /**
     * Captured from the reply as extras for PayAliActivity. body is the area with its unit, and it
     * stays null if unit is neither "1" nor "2".
     */
    private String subject;private String body;private String price;
    private Intent sourceIntent;
    /**
     * Applies a layout per message code: 1000 loading, 1001 content with the contact row hidden,
     * and 1002 to 1004 the button sets for flow states 1, 2 and 3. The no-argument constructor
     * binds it to the looper of the thread that creates the activity.
     */
    private Handler mHandler = new Handler(){

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            
            // Sent by initData before the request starts, so only the spinner is visible while the
            // request runs.
            case 1000:
                //加载界面 隐藏主页面
                ll_goto_start_project_content.setVisibility(View.GONE);
                ll_loading.setVisibility(View.VISIBLE);
                break;
            // The contact row is hidden here. A later state message (1002 to 1004), queued after
            // this one, shows it again, so the order of sending matters.
            case 1001:
                //隐藏加载界面 显示主页面
                ll_loading.setVisibility(View.GONE);
                ll_goto_start_project_content.setVisibility(View.VISIBLE);
                rl_project_contact_person.setVisibility(View.GONE);
                break;
            // Flow state 1: shows the contact row, cancel and price-change, and hides both payment
            // labels. update_price_project is set GONE and then VISIBLE, so it ends up visible.
            case 1002:
                rl_project_contact_person.setVisibility(View.VISIBLE);
                update_price_project.setVisibility(View.GONE);
                tv_apply_price.setVisibility(View.GONE);
                tv_applyed_price.setVisibility(View.GONE);
                update_price_project.setVisibility(View.VISIBLE);
                tv_cancel_order.setVisibility(View.VISIBLE);
                break;
                
            // Flow state 2: shows the contact row, price-change and the pay button. Cancel and the
            // paid label are not touched here.
            case 1003:
                rl_project_contact_person.setVisibility(View.VISIBLE);
                update_price_project.setVisibility(View.VISIBLE);
                tv_apply_price.setVisibility(View.VISIBLE);
                break;
            // Flow state 3, or after notifyServer succeeds: among the action views only the paid
            // label stays, and price-change, cancel and pay are hidden.
            case 1004:
                rl_project_contact_person.setVisibility(View.VISIBLE);
                update_price_project.setVisibility(View.GONE);
                tv_cancel_order.setVisibility(View.GONE);
                tv_apply_price.setVisibility(View.GONE);
                tv_applyed_price.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
        };
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sourceIntent = getIntent();
        // Both extras are read once here. If either is absent it is null, and that null is what
        // gets sent or shown later.
        _id_project = getIntent().getStringExtra("id");
        numbersOfWorker = getIntent().getStringExtra("numbersOfWorker");
        
        // Must run before initData, because the handler and the request callbacks write to the
        // views that initView looks up.
        initView();
        
        initData();

    }

    private void initData() {
        //加载界面 隐藏主页面
        Message msg_loading = mHandler.obtainMessage();
        // Shows the loading panel through a queued message rather than directly, so the change
        // runs on the handler's thread.
        msg_loading.what = 1000;
        mHandler.sendMessage(msg_loading);
        
        getDetailData(_id_project);
    }

    /**
     * Makes a new HttpUtils on a long-pool thread and POSTs the project id with the authToken
     * header. Gson parses the reply into ProjectDetailBean, and its code chooses between filling
     * the page and toasting the server message.
     */
    private void getDetailData(String idProject) {
        ThreadPoolManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                HttpUtils httpUtils = new HttpUtils();
                String url = Constans.BASEURL + Constans.LOOK_DETAIL_PROJECT_URL;
                RequestParams params = new RequestParams();
                params.addHeader("authToken", MyApp.authToken);
                params.addBodyParameter("id", _id_project);
                Log.e("单个工程，即将施工id", _id_project);
                httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(getApplicationContext(), "网络连接失败请重试", Toast.LENGTH_SHORT).show();
                        // Only the spinner is hidden here; 1001 is never sent on failure, so the
                        // page stays blank apart from the toast.
                        ll_loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Log.e("onSuccess", result);
                        Gson gson = new Gson();
                        ProjectDetailBean projectDetailBean = gson.fromJson(result, ProjectDetailBean.class);
                        // code selects the branch below, and msg is the text shown to the user for
                        // the three error codes.
                        String code = projectDetailBean.code;
                        String msg = projectDetailBean.msg;
                        // 请求已有结果，隐藏加载界面
                        ll_loading.setVisibility(View.GONE);
                    if (Constans.SUCCESSCODE.equals(code)) {
                      // 1001 is queued before the text is filled in. Any state message comes later
                      // in the queue, so the handler shows the content first and then applies the
                      // state layout.
                      Message msg_success = mHandler.obtainMessage();
                        msg_success.what = 1001;
                        mHandler.sendMessage(msg_success);
                        
                        // data.demand holds the project fields. The worker list used by
                        // showContacePerson comes from data.friends instead.
                        ProjectDetailBean.Project projectBean = projectDetailBean.data.demand;
                        flowState = projectBean.flowStatus;
                        tv_project_name.setText(projectBean.name);
                        subject = projectBean.name;
                        
                        // Unit "1" labels the count in square metres and "2" in metres. For
                        // example, decorateCount 80 with unit "1" gives "80  ㎡" for both the view
                        // and the payment body.
                        if ("1".equals(projectBean.unit)) {
                          tv_project_area.setText(projectBean.decorateCount+"  ㎡");
                          body = projectBean.decorateCount+"  ㎡";
                        }else if ("2".equals(projectBean.unit)) {
                          tv_project_area.setText(projectBean.decorateCount+"  m");
                          body = projectBean.decorateCount+"  m";
                        }
                        // cost is shown with the yuan suffix and also kept as the raw string to
                        // pass to the payment screen.
                        tv_project_price.setText(projectBean.cost+"  元");
                        price = projectBean.cost;
                        // Uses the device's default locale and time zone, so the same timestamp
                        // can show a different day on different devices.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                        
                        // decorateTime is read as epoch milliseconds, so 86400000 formats as
                        // 1970年01月02日 in a UTC zone. parseLong throws NumberFormatException on a
                        // null or non-numeric value.
                        long time = Long.parseLong(projectBean.decorateTime);
                        Date date = new Date(time);
                        String dateText = format.format(date);
                        Log.e("格式化后的时间", dateText);
                        tv_project_start_time.setText(dateText);
                        Log.e("施工种类和数量", projectBean.workerTypeName+" "+numbersOfWorker+"人");
                        // An empty worker type is shown as whole-house renovation. For example,
                        // workerTypeName "A" with numbersOfWorker "3" shows "A 3人".
                        if (StringUtils.isEmpty(projectBean.workerTypeName)) {
                          tv_workers_type_numbers.setText("整房装修 "+numbersOfWorker+"人");
                        }else {
                          tv_workers_type_numbers.setText(projectBean.workerTypeName+" "+numbersOfWorker+"人");
                        }
                        // City, area and detail address are joined with no separator between them.
                        tv_project_address.setText(projectBean.decorateCityName+projectBean.decorateAreaName+projectBean.decorateDetailAddress);
                        tv_project_remark.setText(projectBean.remark);
                        
                        //如果没有被抢单，则只是显示
                        if ("0".equals(flowState)) {
                            
                        }else if ("1".equals(flowState)) {
                            // States 1 to 3 each list the workers first and then queue their own
                            // layout message. State "0", or any other value, leaves the layout
                            // that 1001 set.
                            showContacePerson(projectDetailBean, projectBean);
                            Message msg_success_1002 = mHandler.obtainMessage();
                            msg_success_1002.what = 1002;
                            mHandler.sendMessage(msg_success_1002);
                        }else if ("2".equals(flowState)) {
                            showContacePerson(projectDetailBean, projectBean);
                            Message msg_success_1003 = mHandler.obtainMessage();
                            msg_success_1003.what = 1003;
                            mHandler.sendMessage(msg_success_1003);
                        }else if ("3".equals(flowState)) {
                            showContacePerson(projectDetailBean, projectBean);
                            //更新界面  显示为已支付
                            Message msg_success_1004 = mHandler.obtainMessage();
                            msg_success_1004.what = 1004;
                            mHandler.sendMessage(msg_success_1004);
                        }
                    }else if (Constans.SUCCESSCODE_CLIENT_ERROR.equals(code)) {
                        // The three error codes are handled the same way: log with the code as the
                        // tag, then toast the server's message.
                        Log.d(code, msg);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }else if (Constans.SUCCESSCODE_CLIENT_NEED_LOGIN_ERROR.equals(code)) {
                        Log.d(code, msg);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }else if (Constans.SUCCESSCODE_SERVER_ERROR.equals(code)) {
                        Log.d(code, msg);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                    }
                });
            }
        });
        
    }

    /**
     * Appends each worker's name followed by two spaces, so names A and B give "A  B  ". An empty
     * list sets empty text, and tempNumber always ends equal to length.
     */
    private void showContacePerson(ProjectDetailBean projectDetailBean, ProjectDetailBean.Project projectBean) {
      List<ProjectDetailBean.Worker> friends = projectDetailBean.data.friends;
      StringBuffer sb = new StringBuffer();
      int length = friends.size();
      int tempNumber = 0;
      for (int i = 0; i < length; i++) {
          Log.e("friends.size", length+"");
          sb.append(friends.get(i).getName()+"  ");
          tempNumber++;
      }
      Log.e("显示工人数量", tempNumber+"");
      tv_person_project.setText(sb.toString());
    }

    private void initView() {
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detail_project_unstart);
        
        iv_back_detail_project_unstart = (ImageView) findViewById(R.id.iv_back_detail_project_unstart);
        iv_back_detail_project_unstart.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The back arrow behaves the same as the system back key.
                onBackPressed();
            }
        });
        
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_project_start_time = (TextView) findViewById(R.id.tv_project_start_time);
        tv_workers_type_numbers = (TextView) findViewById(R.id.tv_workers_type_numbers);
        tv_project_area = (TextView) findViewById(R.id.tv_project_area);
        tv_project_price = (TextView) findViewById(R.id.tv_project_price);
        tv_project_address = (TextView) findViewById(R.id.tv_project_address);
        tv_project_remark = (TextView) findViewById(R.id.tv_project_remark);
        tv_person_project = (TextView) findViewById(R.id.tv_person_project);
        
        ll_goto_start_project_content = (LinearLayout) findViewById(R.id.ll_goto_start_project_content);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        //取消订单
        tv_cancel_order = (TextView) findViewById(R.id.tv_cancel_order);
        tv_apply_price = (TextView) findViewById(R.id.tv_apply_price);
        tv_applyed_price = (TextView) findViewById(R.id.tv_applyed_price);
        rl_project_contact_person = (RelativeLayout) findViewById(R.id.rl_project_contact_person);
        //修改定价
        update_price_project = (TextView) findViewById(R.id.update_price_project);
        iv_project_conteat_tel = (ImageView) findViewById(R.id.iv_project_conteat_tel);
        // These three share the activity's onClick, which switches on the view id.
        iv_project_conteat_tel.setOnClickListener(this);
        tv_apply_price.setOnClickListener(this);
        tv_cancel_order.setOnClickListener(this);
        // Opens the price-change screen with request code 7777. onActivityResult finishes this
        // screen when the result code that comes back is 7777.
        update_price_project.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailProjectUnStartActivity.this, UpdatePriceProjectActivity.class);
                intent.putExtra("id", _id_project);
                intent.putExtra("numbersOfWorker", numbersOfWorker);
                startActivityForResult(intent, 7777);
            }
        });
    }

    @Override
    public void onClick(View v) {
       // Dispatches by view id. Cancel depends on flowState, which is set only after the detail
       // request succeeds.
       switch (v.getId()) {
    case R.id.tv_cancel_order:
        //根据状态取消订单
        if ("0".equals(flowState)) {
            showDeleteProjectDialog("/1/user/notGrabCancel");
        }else if ("1".equals(flowState)) {
            showDeleteProjectDialog("/1/user/grabCancel");
        }else if ("2".equals(flowState)) {
            showDeleteProjectDialog("/1/user/grabCancel");
        }
        
        break;
    case R.id.tv_apply_price:
        // Pay only opens the method dialog; no request is made until the user confirms.
        pay();
    break;
    case R.id.iv_project_conteat_tel:
        //获取联系人电话并拨打
        telContactPersonProject();
    break;
    default:
        break;
    }
    }

    /**
     * A thin wrapper around showSelectedPayModel.
     */
    private void pay() {
        showSelectedPayModel();
    }
    
    //所有的支付方式
    private ArrayList<String> mDataPayModel = new ArrayList<String>();

    /**
     * Offers one method, preselected at index 0. Tapping an item only shows a toast, and the
     * positive button goes to payReallyToServer whichever item was tapped.
     */
    private void showSelectedPayModel() {
        final String[] payMode = {"支付宝"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
        .setTitle("请选择支付方式")
        .setSingleChoiceItems(payMode,0, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), "您选择的支付方式是:"+payMode[which], Toast.LENGTH_SHORT).show();
                
            }
        })
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //向服务器请求付款
                payReallyToServer();
            }
        })
        .setNegativeButton("取消", null);
        builder.show();
    }

    private void payReallyToServer() {
        //跳转到支付页面
        Toast.makeText(this, "开始向网络发送支付请求", Toast.LENGTH_SHORT).show();
        // Passes the subject, body and price captured in getDetailData, which are null if the
        // detail request never succeeded. Request code 9000 is used.
        Intent intent = new Intent(this, PayAliActivity.class);
      intent.putExtra("subject", subject);
      intent.putExtra("body", body);
      intent.putExtra("price", price);
      startActivityForResult(intent, 9000);
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A separate if, not part of the chain below. After finish() is called the later checks
        // still run, but none of them matches 7777.
        if (resultCode == 7777) {
            finish();
        }
        if (resultCode == 9000) {
            Toast.makeText(getApplicationContext(), "详情页提示： 工程项目已经支付成功", Toast.LENGTH_SHORT).show();
          String resultStr = data.getStringExtra("applyedSuccess");
          if ("applyedSuccess".equals(resultStr)) {
              Toast.makeText(getApplicationContext(), "向服务器提交数据 通知服务器改变状态" , Toast.LENGTH_SHORT).show();
              notifyServer();
          }
        }else if (resultCode == 8000) {
            String resultStr = data.getStringExtra("applyedException");
          if ("applyedException".equals(resultStr)) {
              Toast.makeText(getApplicationContext(), "详情页提示：支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以账单，服务端异步通知为准（小概率状态）", Toast.LENGTH_SHORT).show();
          }
        }else if (resultCode == 5000) {
            Toast.makeText(getApplicationContext(), "详情页提示：工程项目支付失败", Toast.LENGTH_SHORT).show();
          String resultStr = data.getStringExtra("applyedFailed");
          if ("applyedFailed".equals(resultStr)) {
              Toast.makeText(getApplicationContext(), "支付失败请重新支付", Toast.LENGTH_SHORT).show();
          }
        }
    }

    /**
     * POSTs the id with flowStatus "3". On the success code it queues 1004, so the page switches
     * to the paid layout. An empty reply body is ignored and shows no message.
     */
    private void notifyServer() {
        ThreadPoolManager.getLongPool().execute(new Runnable() {
            
            @Override
            public void run() {
                HttpUtils httpUtils = new HttpUtils();
                String url = Constans.BASEURL + Constans.PROJECT_APPLY_SUCCESS_URL;
                RequestParams params = new RequestParams();
                params.addHeader("authToken", MyApp.authToken);
                params.addBodyParameter("id", _id_project);
                params.addBodyParameter("flowStatus", "3");
                Log.e("子线程", "子线程");
                httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(getApplicationContext(), "网络连接失败"+msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        if (!StringUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            BaseProperty bean = gson.fromJson(result, BaseProperty.class);
                            String code = bean.code;
                            String msg = bean.msg;
                            Log.e("msg+code", msg+code);
                            //提交成功
                            if (Constans.SUCCESSCODE.equals(code)) {
                                Log.e("支付成功向服务器提交状态改变", msg);
                                 Message msg_success = mHandler.obtainMessage();
                                    msg_success.what = 1004;
                                    mHandler.sendMessage(msg_success);
                            }
                            if (Constans.SUCCESSCODE_SERVER_ERROR.equals(code)) {
                                Log.e("9500", msg);
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            }else if (Constans.SUCCESSCODE_CLIENT_ERROR.equals(code)) {
                                Log.e("9400", msg);
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            }else if (Constans.SUCCESSCODE_CLIENT_NEED_LOGIN_ERROR.equals(code)) {
                                Log.e("9410", msg);
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
    }
    

    private void telContactPersonProject() {
        ThreadPoolManager.getLongPool().execute(new Runnable() {
            
            @Override
            public void run() {
                HttpUtils httpUtils = new HttpUtils();
                // Returns the contact's number for this project in the reply's data field. No
                // number is stored locally.
                String url = Constans.BASEURL + Constans.CONTACT_PERSON_TEL_URL;
                RequestParams params = new RequestParams();
                params.addHeader("authToken", MyApp.authToken);
                params.addBodyParameter("id", _id_project);
                httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(getApplicationContext(), "网络连接失败请重试", Toast.LENGTH_SHORT).show();
                        Log.e("联系工人数据获取失败", msg+error.toString());
                    }
                    
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        if (!TextUtils.isEmpty(result)) {
                            if (result != null) {
                                Gson gson = new Gson();
                                BaseProperty bean = gson.fromJson(result, BaseProperty.class);
                                String code = bean.code;
                                String msg = bean.msg;
                                // On success the server message is toasted, and
                                // PhoneUtils.callPhone is given the number with this activity as
                                // its context.
                                if (Constans.SUCCESSCODE.equals(code)) {
                                    Toast.makeText(getApplicationContext(), bean.msg, Toast.LENGTH_SHORT).show();
                                    String tel = bean.data;
                                    Log.e("电话号码", tel);
                                    PhoneUtils.callPhone(tel, DetailProjectUnStartActivity.this);
                                }else if (Constans.SUCCESSCODE_CLIENT_ERROR.equals(code)) {
                                    // Each error code adds its own prefix to the server message,
                                    // such as client error, login needed or server error.
                                    Toast.makeText(getApplicationContext(), "客户端错误"+bean.msg, Toast.LENGTH_SHORT).show();
                                }else if (Constans.SUCCESSCODE_CLIENT_NEED_LOGIN_ERROR.equals(code)) {
                                    Toast.makeText(getApplicationContext(), "需要登录"+bean.msg, Toast.LENGTH_SHORT).show();
                                }else if (Constans.SUCCESSCODE_SERVER_ERROR.equals(code)) {
                                    Toast.makeText(getApplicationContext(), "服务器出错"+bean.msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
            }
        });
    }
    
    /**
     * operationUrl is a path that deleteOrder appends to BASEURL. It is final so that the
     * anonymous listener can capture it, and the negative button only dismisses the dialog.
     */
    private void showDeleteProjectDialog(final String operationUrl) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("警告")
                    .setMessage("您确定要取消订单吗？")
                    .setPositiveButton("确定", 
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteOrder(operationUrl);
                                }
                            }
                    )
                    .setNegativeButton("取消", 
                            null
                        )
                        .create();
                    dialog.show();
    }
    
    /**
     * On the success code it sets result 4004 with no data intent and finishes. Any other code
     * toasts the server message, and an empty body does nothing.
     */
    protected void deleteOrder(final String operationUrl) {
        ThreadPoolManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                HttpUtils httpUtils = new HttpUtils();
                String url = Constans.BASEURL + operationUrl;
                RequestParams params = new RequestParams();
                params.addHeader("authToken", MyApp.authToken);
                params.addBodyParameter("id", _id_project);
                httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Shows the library's message together with the exception text, instead of
                        // the fixed wording the other requests use.
                        Toast.makeText(getApplicationContext(), msg+error.toString(), Toast.LENGTH_SHORT).show();
                    }
                    
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        if (!StringUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            BaseProperty bean = gson.fromJson(result, BaseProperty.class);
                            String code = bean.code;
                            String msg = bean.msg;
                            if (Constans.SUCCESSCODE.equals(code)) {
                                Toast.makeText(getApplicationContext(), "您已经成功取消订单该订单!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                // The caller sees only the code 4004, with no extras, and finish()
                                // then closes this screen.
                                setResult(4004);
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
    }
    
}
