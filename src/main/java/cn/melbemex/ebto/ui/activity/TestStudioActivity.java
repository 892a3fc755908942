/*
 * Lists continuous test tasks fetched from the server and lets each row start, pause, resume or
 * stop its task, change its sampling frequency, or open its problem list. HttpSysApi.testScenes
 * loads the list in initData and again on every onStart. The response is parsed from a JSON array
 * into UserTestEntity objects and handed to TestListAdapter, whose ViewHolder binds each row. Row
 * buttons read the entity at click time through getItem(position) and send its id, carId and
 * frequency to the server. On a success code of 1 they write the new status back into that shared
 * entity, then redraw the row through updateUi.
 */
package cn.melbemex.ebto.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.melbemex.ebto.R;
import cn.melbemex.ebto.app.AppContext;
import cn.melbemex.ebto.constant.Constants;
import cn.melbemex.ebto.entity.test.TestAction;
import cn.melbemex.ebto.entity.test.UserTestEntity;
import cn.melbemex.ebto.http.api.HttpRequestListener;
import cn.melbemex.ebto.http.api.HttpSimpleRequestListener;
import cn.melbemex.ebto.http.impl.HttpSysApi;
import cn.melbemex.ebto.utils.common.StringUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the list's item listener in initView; it also receives the clicks of img_start and
 * txt_more through onClick.
 */
public class TestStudioActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView lvTestTask;
	private TestListAdapter mTestListAdapter;
    private TextView txtTestHistoryNone;

	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_test_studio);
	}

	@Override
	protected void initView() {
		initTitle("连续检测");
		lvTestTask = (ListView) findViewById(R.id.lv_test_task);
		// The adapter starts empty; rows appear only after a testScenes response calls setData.
		mTestListAdapter = new TestListAdapter();
		lvTestTask.setAdapter(mTestListAdapter);
		lvTestTask.setOnItemClickListener(this);

		// These clicks reach this activity's onClick, which first lets BaseActivity handle them
		// through super.onClick.
		findViewById(R.id.img_start).setOnClickListener(this);

        txtTestHistoryNone = (TextView) findViewById(R.id.txt_test_none);
        findViewById(R.id.txt_more).setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
        // img_start opens the capture screen with test_type 2; txt_more opens the cloud test list.
        if (view.getId() == R.id.img_start) {
            Bundle bundle = new Bundle();
            bundle.putInt("test_type", 2);
            startActivity(this, CaptureActivity.class, bundle);
        }else if(view.getId()==R.id.txt_more){
            startActivity(this, CloudTestListActivity.class);
        }
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refetches the list each time the screen becomes visible, so status changes made on other
		// screens show up. Unlike initData, it shows no loading indicator and leaves the
		// empty-history label as it was.
		HttpSysApi.testScenes(new HttpSimpleRequestListener() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onResponse(String response) {
				try {
					List<UserTestEntity> testEntityList = new ArrayList<>();
					// The response must be a top-level JSON array; Gson maps each element,
					// re-serialised, to one UserTestEntity in server order. On a JSONException the
					// adapter is not updated and keeps its previous rows.
					JSONArray jsonArray = new JSONArray(response);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						testEntityList.add(new Gson().fromJson(object.toString(), UserTestEntity.class));
					}
					mTestListAdapter.setData(testEntityList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstance) {
		// First load, showing a loading indicator when the request starts.
		HttpSysApi.testScenes(new HttpSimpleRequestListener() {
			@Override
			public void onStart() {
				super.onStart();
				showLoading(mContext);
			}

			@Override
			public void onResponse(String response) {
				try {
					List<UserTestEntity> testEntityList = new ArrayList<>();
					JSONArray jsonArray = new JSONArray(response);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						testEntityList.add(new Gson().fromJson(object.toString(), UserTestEntity.class));
					}
                    mTestListAdapter.setData(testEntityList);
                    // The empty-history label is shown only when the parsed array had no elements;
                    // a JSONException skips this and leaves the label unchanged.
                    if(mTestListAdapter.getCount()>0){
                        txtTestHistoryNone.setVisibility(View.GONE);
                    }else{
                        txtTestHistoryNone.setVisibility(View.VISIBLE);
                    }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		UserTestEntity testEntity = mTestListAdapter.getItem(position);
		Bundle bundle = new Bundle();
		// Only the car id and brand name are passed on; request code 222 brings control back to
		// onActivityResult.
		bundle.putString(Constants.INTENT_CARID, testEntity.carId);
		bundle.putString(Constants.INTENT_BRAND, testEntity.name);
		startActivityForResult(this, TestChartActivity.class,222, bundle);
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the list whatever the request or result code, so changes made in the chart
        // screen show up; null is enough because initData does not read its bundle.
        initData(null);
    } 
    /**
     * Statuses travel as strings, and entity status is compared with these constant names, so
     * server values must match them exactly, including case.
     */
    private enum TestStatus{//没有，正在运行，暂停，完成
        NO, RUNNING, PAUSE, DONE
    }

	private class TestListAdapter extends BaseAdapter {

		/**
		 * setData replaces this list rather than copying it, and row listeners look items up by
		 * position in whatever list is current when they fire.
		 */
		private List<UserTestEntity> mData = new ArrayList<>();

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public UserTestEntity getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row view gets a ViewHolder stored as its tag and a recycled one reuses it.
			// Either way setDate rebinds both the text and the listeners for the new position.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_listitem_test_list, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.setDate(position);
			return convertView;
		}

		public void setData(List data) {
			// Stores the given list by reference and notifies the ListView, so every visible row
			// is rebound.
			mData = data;
			notifyDataSetChanged();
		}

		public class ViewHolder {
            /**
             * TimeRate and TimeRateStrs are parallel: index i holds a seconds value and its label,
             * so dialog choice 1 sets frequency to 30.
             */
            private int[]TimeRate=new int[]{15,30,60};//15s,30s,1m
            private String[]TimeRateStrs=new String[]{"15s","30s","60s"};//15s,30s,1m
			TextView txtName;
			TextView txtStartTime;
			TextView txtIdCard;
			TextView txtFrequence;
			TextView txtStart;
			TextView txtStop;
            TextView txtProblem;

			public ViewHolder(View convertView) {
				txtName = (TextView) convertView.findViewById(R.id.txt_name);
				txtIdCard = (TextView) convertView.findViewById(R.id.txt_idcard);
				txtStartTime = (TextView) convertView.findViewById(R.id.txt_start_time);
				txtFrequence = (TextView) convertView.findViewById(R.id.txt_frequence);
				txtStart = (TextView) convertView.findViewById(R.id.txt_start);
				txtStop = (TextView) convertView.findViewById(R.id.txt_stop);
				txtProblem = (TextView) convertView.findViewById(R.id.txt_problem);
            }

			/**
			 * Fills the static fields first, then sets listeners that look the entity up again at
			 * click time, so they act on what the list holds then. Only the problem-list listener
			 * uses the entity captured here.
			 */
			public void setDate(final int position) {
				final UserTestEntity testEntity = getItem(position);
				txtName.setText(StringUtil.getText(testEntity.name,"品牌"));
				txtIdCard.setText("" + testEntity.carId);
                updateUi(testEntity);
				txtFrequence.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        // Frequency can change only while the task is not started or is done;
                        // RUNNING and PAUSE show a toast instead.
                        if(getItem(position).status.equals(TestStatus.RUNNING.name()) ||getItem(position).status.equals(TestStatus.PAUSE.name()) ){
                            AppContext.showToast("改变测试频率时，请先停止测试");
                        }else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("检测频率");
                            // Preselects the option whose seconds equal the current frequency; a
                            // value not in TimeRate, such as 45, leaves the first option (15s)
                            // selected.
                            int cur=0;
                            for(int i=0;i<TimeRate.length;i++){
                                if(getItem(position).frequency==TimeRate[i]){
                                    cur=i;
                                }
                            }
                            builder.setSingleChoiceItems(TimeRateStrs, cur, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the local entity changes. The new frequency reaches the
                                    // server with the next start, pause, resume or stop call,
                                    // since each of them sends frequency.
                                    getItem(position).frequency=TimeRate[which];
                                    updateUi(getItem(position));
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
					}
				});
				txtStop.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// On code 1 the row becomes DONE, which updateUi shows as a disabled
						// button. Any other code just shows the server message and leaves the
						// status as it was.
						HttpSysApi.testStop(getItem(position).id, getItem(position).carId, getItem(position).frequency, new HttpRequestListener<TestAction>() {
							@Override
							public void onStart() {
								showLoading(mContext, "测试停止...");
							}

							@Override
							public void onResponse(TestAction resp) {
								if (resp.code == 1) {
                                    AppContext.showToast("测试已结束");
                                    getItem(position).status=TestStatus.DONE.name();
                                    updateUi(getItem(position));
								} else {
									AppContext.showToast("" + resp.message);
								}
							}
						});
					}
				});
				txtStart.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        // One button drives three actions by status: RUNNING pauses, PAUSE
                        // resumes, and any other status starts the task. That other status is
                        // normally the not-started one, because DONE disables the button.
                        if (getItem(position).status.equals(TestStatus.RUNNING.name())) {
                            HttpSysApi.testPause(getItem(position).id, getItem(position).carId, getItem(position).frequency, new HttpRequestListener<TestAction>() {
                                @Override
                                public void onStart() {
                                    showLoading(mContext, "测试暂停...");
                                }

                                @Override
                                public void onResponse(TestAction resp) {
                                    if (resp.code == 1) {
                                        AppContext.showToast("测试已暂停");
                                        getItem(position).status = TestStatus.PAUSE.name();
                                        updateUi(getItem(position));
                                    } else {
                                        AppContext.showToast("" + resp.message);
                                    }
                                }
                            });
                        } else if (getItem(position).status.equals(TestStatus.PAUSE.name())) {
                            HttpSysApi.testResume(getItem(position).id, getItem(position).carId, getItem(position).frequency, new HttpRequestListener<TestAction>() {
                                @Override
                                public void onStart() {
                                    showLoading(mContext, "测试恢复...");
                                }

                                @Override
                                public void onResponse(TestAction resp) {
                                    if (resp.code == 1) {
                                        AppContext.showToast("测试已恢复");
                                        getItem(position).status = TestStatus.RUNNING.name();
                                        updateUi(getItem(position));
                                    } else {
                                        AppContext.showToast("" + resp.message);
                                    }
                                }
                            });
                        } else {
                            // Starting also goes through testResume. It differs from the resume
                            // branch only in its messages and in copying the server's start date
                            // from resp.content into the entity, so updateUi can show it.
                            HttpSysApi.testResume(getItem(position).id, getItem(position).carId, getItem(position).frequency, new HttpRequestListener<TestAction>() {
                                @Override
                                public void onStart() {
                                    showLoading(mContext, "启动测试...");
                                }

                                @Override
                                public void onResponse(TestAction resp) {
                                    if (resp.code == 1) {
                                        AppContext.showToast("启动测试成功");
                                        getItem(position).status = TestStatus.RUNNING.name();
                                        getItem(position).startDate = resp.content.startDate;//把开始时间填好
                                        updateUi(getItem(position));
                                    } else {
                                        AppContext.showToast("" + resp.message);
                                    }
                                }
                            });
                        }
					}
				});
                txtProblem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        // Passes the card, user, task and last report ids of the entity bound when
                        // this row was last set.
                        intent.putExtra(TestProblemActivity.INTENT_CARD_ID,testEntity.carId);
                        intent.putExtra(TestProblemActivity.INTENT_SYSUSER_ID,testEntity.sysuserId);
                        intent.putExtra(TestProblemActivity.INTENT_TASK_ID,testEntity.id);
                        intent.putExtra(TestProblemActivity.INTENT_LAST_REPORTID,testEntity.lastReportId);
                        intent.setClass(mContext, TestProblemActivity.class);
                        startActivity(intent);
                    }
                });
			}

            private void updateUi(UserTestEntity testEntity){
                txtStartTime.setText(StringUtil.getText(testEntity.startDate, "未开始检测"));
                txtFrequence.setText("检测频率 " + testEntity.frequency + "s");

                // Any status string other than the three names falls back to NO and shows the
                // start label.
                TestStatus status=TestStatus.NO;
                if(testEntity.status.equals(TestStatus.RUNNING.name())){
                    status=TestStatus.RUNNING;
                }else if(testEntity.status.equals(TestStatus.PAUSE.name())){
                    status=TestStatus.PAUSE;
                }else if(testEntity.status.equals(TestStatus.DONE.name())){
                    status=TestStatus.DONE;
                }

                // Re-enabled first because a recycled view may still be disabled from a DONE row
                // it showed before.
                txtStart.setEnabled(true);
                if (status == TestStatus.RUNNING) {
                    txtStart.setText("暂停");
                    txtStart.setTextColor(getResources().getColor(R.color.orange_theme));
                } else if (status == TestStatus.PAUSE) {
                    txtStart.setText("继续");
                    txtStart.setTextColor(getResources().getColor(R.color.green_theme));
                } else if (status == TestStatus.DONE) {
                    txtStart.setText("继续");
                    txtStart.setTextColor(getResources().getColor(R.color.gray_999));
                    txtStart.setEnabled(false);
                } else {
                    txtStart.setText("开始");
                    txtStart.setTextColor(getResources().getColor(R.color.green_theme));
                }

            }
		}
	}
}
