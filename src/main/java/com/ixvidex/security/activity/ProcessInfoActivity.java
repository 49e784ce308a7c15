/*
 * Shows live CPU and memory load as a header with two animated gauges, above a list of running
 * apps and system entries. onResume starts a background thread that reads total CPU and memory use
 * on each pass, posts a gauge animation, rebuilds the rows with buildData, posts them into
 * mInfoList and then sleeps 10 seconds. onPause clears the running flag, so the loop ends at its
 * next check. The refresh thread and the UI thread share the percent fields, mInfoMap and
 * mInfoList, and changes to mInfoList are made inside posted runnables. Tapping a user-app row
 * opens a detail dialog.
 */
package com.ixvidex.security.activity;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.CpuInfoBean;
import com.ixvidex.security.entity.ProcessInfoBean;
import com.ixvidex.security.view.ColorChangeTextView;
import com.ixvidex.security.view.ProcessInfoCircleProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.push.RunningApp;
import app.push.CpuUtils;
import app.push.EventLogger;
import app.push.PageTracker;
import app.push.ProcessAdapter;
import app.push.ProcessDetailDialog;

public class ProcessInfoActivity extends AppCompatActivity {
    private ListView mListView;
    private View mProcessView;
    private ColorChangeTextView tvCpuText;
    private ColorChangeTextView tvMempryText;
    private ProcessInfoCircleProgressBar mCpuProgress;
    private ProcessInfoCircleProgressBar mMemoProgress;
    private ProcessAdapter mListAdapter;
    private List<ProcessInfoBean> mInfoList;
    private Map<String, ProcessInfoBean> mInfoMap;
    /**
     * At most one refresh thread is started per resume; onResume makes a new one only when this is
     * null or no longer alive.
     */
    private Thread refreshThread;
    /**
     * Loop flag read by the refresh thread and written by onResume and onPause on the UI thread.
     */
    private boolean running = false;


    /**
     * 总CPU占比
     */
    int totalCpuPercent;
    /**
     * 总内存占比
     */
    int totalMemoryPercent;
    /**
     * Values shown when the last gauge animation ended; each new animation runs from these to the
     * new totals.
     */
    int lastCpuPercent;
    int lastMemoryPercent;

    private CheckBox mCheckBox;
    private List<RunningApp> appList;
    private CpuUtils mCpuUtils;
    private boolean fromNotification= false;//推送过来的notification直接跳入activity,不执行刷新进程的方法


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_info);
        mListView = findViewById(R.id.list_view);

        //添加进程头部View
        mProcessView = LayoutInflater.from(this).inflate(R.layout.header_process_info, null);
        //顶部header
        tvCpuText = mProcessView.findViewById(R.id.cpu_text);
        tvMempryText = mProcessView.findViewById(R.id.mem_text);
        mCpuProgress = mProcessView.findViewById(R.id.cpu_progress_bar);
        mMemoProgress = mProcessView.findViewById(R.id.mem_progress_bar);
        // True only when the launch intent carries the click_notification_cpu flag and a non-null
        // cpu_map_flag extra; if either is missing, the normal refresh stays enabled.
        fromNotification= "click_notification_cpu".equals(getIntent().getStringExtra("NOTIFICATION_FLAG"))&&getIntent().getSerializableExtra("cpu_map_flag")!=null;
        // The header is added as not selectable, and it shifts each list position by the header
        // count, which the click handler subtracts.
        mListView.addHeaderView(mProcessView, null, false);

        mCpuUtils = CpuUtils.getInstance();

        mInfoList = new ArrayList<ProcessInfoBean>();
        // Later updates clear and refill this same list object in place, so the list given to the
        // adapter is the one being updated.
        mListAdapter = new ProcessAdapter(mInfoList, ProcessInfoActivity.this);
        mListView.setAdapter(mListAdapter);

        mInfoMap = new HashMap<String, ProcessInfoBean>();

        mMemoProgress.setTypeColor(getResources().getColor(R.color.process_info_mem_green));
        tvMempryText.setTypeColor(getResources().getColor(R.color.process_info_mem_green));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                // Example: with one header and five rows, positions 1 to 5 pass and map to indices
                // 0 to 4; the header at 0 and any position past the data are ignored.
                if (position >= mListView.getHeaderViewsCount() && position < mInfoList.size() + mListView.getHeaderViewsCount()) {
                    // Type is 0 for installed apps without FLAG_SYSTEM, so system-flagged apps and
                    // type-3 entries open no dialog.
                    final ProcessInfoBean bean = mInfoList.get(position - mListView.getHeaderViewsCount());
                    if (bean.getType() == 0) {//只有用户进程才可以操作
                        new ProcessDetailDialog(ProcessInfoActivity.this, mCpuUtils, bean).show();
                    }
                }
            }
        });
        EventLogger.getInstance().logEvent("real_time_page_show ");
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When opened from the CPU notification, no refresh thread is started at all.
        if(!fromNotification) {
            running = true;
            // If the page comes back while the old thread is still inside a sleep, the thread is
            // alive, and setting running back to true above lets it go on, so no second thread is
            // made.
            if (refreshThread == null || !refreshThread.isAlive()) {
                // The gauges are reset to zero only before the first data arrives, so returning to
                // the page keeps the last readings.
                if (mInfoList.size() == 0) {
                    tvCpuText.setNumberText(0);
                    tvMempryText.setNumberText(0);
                    mCpuProgress.setProgress(0);
                    mMemoProgress.setProgress(0);
                }
                refreshThread = new Thread() {
                    @Override
                    public void run() {
                        // Both conditions are tested only between passes, so after onPause the
                        // thread can run for up to one more pass and its 10-second sleep before
                        // stopping.
                        while (!isFinishing() && running) {
                            try {
                                //获取总占用率
                                totalCpuPercent = mCpuUtils.readCpuUsage(false).getTotalCpuPercent();
                                // On the first pass a zero reading falls back to the static
                                // getTotalCpuPercent(true); later passes retry the normal reading
                                // instead.
                                if (mInfoList.size() == 0) {
                                    if (totalCpuPercent == 0) {
                                        totalCpuPercent = CpuUtils.getTotalCpuPercent(true);
                                    }
                                } else {
                                    // Retries up to 20 times, 50 ms apart, so about one second at
                                    // most, stopping at the first nonzero reading; if every
                                    // reading is zero the total stays 0.
                                    for (int i = 0; i < 20; i++) {
                                        sleep(50);
                                        totalCpuPercent = mCpuUtils.readCpuUsage(false).getTotalCpuPercent();
                                        if (totalCpuPercent != 0) {
                                            break;
                                        }
                                    }
                                    if (totalCpuPercent == 0) {

                                    }
                                }
                                totalMemoryPercent = PageTracker.getInstance().getUsedMemoryPercent();
                                // Views may be touched only on the UI thread, so the animation is
                                // posted through the list view.
                                mListView.post(new Runnable() {
                                    @Override
                                    public void run() {


                                        final ValueAnimator valueAnimator = new ValueAnimator();
                                        valueAnimator.setDuration(3000);
                                        // The object value only gives the animator something to
                                        // run over; the evaluator below updates the views as a
                                        // side effect and returns null.
                                        valueAnimator.setObjectValues("");
                                        valueAnimator.setEvaluator(new TypeEvaluator() {
                                            @Override
                                            public Object evaluate(float fraction, Object startValue, Object endValue) {
                                                // Linear interpolation from the last shown value:
                                                // with lastCpuPercent 20, totalCpuPercent 60 and
                                                // fraction 0.5 this gives 20 + 40 × 0.5 = 40.
                                                float cpuPercent = lastCpuPercent + (totalCpuPercent - lastCpuPercent) * fraction;
                                                float memoryPercent = lastMemoryPercent + (totalMemoryPercent - lastMemoryPercent) * fraction;
                                                tvCpuText.setNumberText((int) cpuPercent);
                                                tvMempryText.setNumberText((int) memoryPercent);
                                                mCpuProgress.setProgress(cpuPercent);
                                                mMemoProgress.setProgress(memoryPercent);
                                                return null;
                                            }
                                        });
                                        valueAnimator.addListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {
                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                // Storing the totals here makes them the starting
                                                // point of the next animation, and the setters below
                                                // snap the display to the exact values after the
                                                // truncated frames.
                                                lastCpuPercent = totalCpuPercent;
                                                lastMemoryPercent = totalMemoryPercent;
                                                tvCpuText.setNumberText(lastCpuPercent);
                                                tvMempryText.setNumberText(lastMemoryPercent);
                                                mCpuProgress.setProgress(lastCpuPercent);
                                                mMemoProgress.setProgress(lastMemoryPercent);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        });
                                        valueAnimator.start();


                                    }
                                });

                                // The rows are built on the refresh thread, which keeps the
                                // system-service and package-manager queries off the UI thread;
                                // only the swap into mInfoList is posted.
                                final List data = buildData(ProcessInfoActivity.this);
                                mListView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mInfoList.clear();
                                        mInfoList.addAll(data);
                                        // Sorting uses ProcessInfoBean's natural ordering and runs
                                        // after the refill, just before the adapter is notified.
                                        Collections.sort(mInfoList);
                                        mListAdapter.notifyDataSetChanged();
                                    }
                                });
                                // This sleep sets the 10-second refresh period; an interrupt is
                                // only logged, and the loop then re-checks its conditions.
                                sleep(10000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                refreshThread.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The loop stops only at its next check; the thread is not interrupted.
        running = false;
    }

    /**
     * Returns one bean per installed app that has running processes or services, plus one type-3
     * bean per entry in the CPU utility's info map. Processes and services are grouped by package
     * name with everything after a colon dropped (com.example:remote becomes com.example), so all
     * of an app's pids collect in one bean's pid list.
     */
    static List buildData(ProcessInfoActivity infoActivity) {
        List dataList = new ArrayList();
        // Drops the beans of the previous pass, so each pass regroups processes from scratch. Only
        // the refresh thread touches the map.
        infoActivity.mInfoMap.clear();
        //获取运行中的进程
        ActivityManager am = (ActivityManager) infoActivity.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName;
        String[] nameParts;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = am.getRunningAppProcesses();
        // Running services are capped at 500.
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = am.getRunningServices(500);
        for (int i = 0; i < runningAppProcessInfos.size(); i++) {
            ActivityManager.RunningAppProcessInfo info = runningAppProcessInfos.get(i);
            if (info.pkgList.length > 0) {
                packageName = info.pkgList[0];
                if (packageName.contains(":")) {
                    nameParts = packageName.split(":");
                    packageName = nameParts[0];
                }
                // When the first package name is empty, the process name is used as the key
                // instead.
                if (TextUtils.isEmpty(packageName)) {
                    packageName = info.processName;
                }
                // Whitelisted packages and this app itself still get recordPid but no bean, so
                // they never reach the list.
                if (Constant.whiteList.contains(packageName) || packageName.equalsIgnoreCase(MyApp.getInstance().getPackageName())) {
                    infoActivity.mCpuUtils.recordPid(info.pid);
                    continue;
                }
                // Every remaining process pid is recorded before any CPU percent is read below.
                infoActivity.mCpuUtils.recordPid(info.pid);
                ProcessInfoBean bean;
                if (infoActivity.mInfoMap.containsKey(packageName)) {
                    bean = infoActivity.mInfoMap.get(packageName);
                } else {
                    bean = new ProcessInfoBean();
                    bean.setpName(packageName);
                    infoActivity.mInfoMap.put(bean.getpName(), bean);
                }
                bean.getPid().add(info.pid);
            }
        }
        //获取Service
        for (int i = 0; i < runningServiceInfos.size(); i++) {
            ActivityManager.RunningServiceInfo info = runningServiceInfos.get(i);
            packageName = info.service.getPackageName();
            if (packageName.contains(":")) {
                String[] split = packageName.split(":");
                packageName = split[0];
            }
            // Unlike the process loop, only the whitelist is checked here, and a service pid
            // outside the whitelist is added to a bean without recordPid.
            if (Constant.whiteList.contains(packageName)) {
                infoActivity.mCpuUtils.recordPid(info.pid);
                continue;
            }

            ProcessInfoBean bean = null;
            if (infoActivity.mInfoMap.containsKey(packageName)) {
                bean = infoActivity.mInfoMap.get(packageName);
            } else {
                bean = new ProcessInfoBean();
                bean.setpName(packageName);
                infoActivity.mInfoMap.put(bean.getpName(), bean);
            }
            bean.getPid().add(info.pid);
        }

        //获取已经安装列表数据
        List<PackageInfo> installedPackages = infoActivity.getPackageManager().getInstalledPackages(0);
        // Only map keys that match an installed package become rows; a group keyed by any other
        // name is dropped here.
        for (PackageInfo packageInfo : installedPackages) {
            if (infoActivity.mInfoMap.containsKey(packageInfo.packageName)) {
                ProcessInfoBean bean = infoActivity.mInfoMap.get(packageInfo.packageName);
                bean.setAppName(packageInfo.applicationInfo.loadLabel(infoActivity.getPackageManager()).toString());
                bean.setPecentCPU(infoActivity.mCpuUtils.getCpuPercent(bean.getPid()));
                bean.setVersion(packageInfo.versionName);
                bean.setInstallTime(packageInfo.firstInstallTime);
                // Masking with FLAG_SYSTEM gives 0 for a user app and the flag's bit for a system
                // app.
                bean.setType(packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM);
                // The first clause reduces to isSystemProcess() being true with getPecentCPU() at
                // most zero; the app's own package is skipped as well.
                if ((bean.isSystemProcess() && (!bean.isSystemProcess() || bean.getPecentCPU() <= 0))
                        || bean.getpName().equals(MyApp.getInstance().getPackageName())) {
                    //系统进程Cpu<=0的不添加，用户进程添加
                    continue;
                }
                dataList.add(bean);
            }
        }

        // Receives the combined count of running processes and services along with the app rows
        // built so far, and runs before getCpuInfoMap is read below.
        infoActivity.mCpuUtils.updateProcessInfo(am, runningAppProcessInfos.size() + runningServiceInfos.size(), dataList, false);

        //将系统进程添加进去
        Map<Integer, CpuInfoBean> cpuInfo = infoActivity.mCpuUtils.getCpuInfoMap();
        // Each entry becomes a row of type 3, which the click handler does not open, carrying only
        // a description, a memory size and a CPU percent.
        for (Object o : cpuInfo.keySet()) {
            CpuInfoBean info = cpuInfo.get(o);
            ProcessInfoBean bean = new ProcessInfoBean();
            bean.setAppName(info.getDescribe());
            bean.setMemorySize(info.getMemSize());
            bean.setPecentCPU(info.getCpuPercent());
            bean.setType(3);
            dataList.add(bean);
        }
        return dataList;
    }

}
