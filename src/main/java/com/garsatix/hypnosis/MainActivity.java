/*
 * Main screen of a sleep-sound player. It starts and binds to MyService, shows the tracks in a
 * four-column grid, and mirrors playback in a header with a name, cover, time and animated wave.
 * Once connected, it registers itself as the service's load and play listener. Then it either asks
 * the service to load tracks or rebuilds the view from the service's existing list and current
 * track. The play and repeat buttons act on the service's playCenter directly. A sleep timer with
 * six durations counts down, then stops playback and the service and closes the screen.
 */
package com.garsatix.hypnosis;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;
import hotchemi.android.rate.StoreType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 应用的主界面
 */
public class MainActivity extends AppCompatActivity implements OnLoadedListener, OnPlayListener {
    private static final String TAG = "MainActivity";
    /**
     * Created in onCreate before the service connects; it receives the service reference later, in
     * onServiceConnected.
     */
    SleepSongsAdapter sleepSongsAdapter;
    RecyclerView recyclerView;
    ImageView play, repeat;
    ImageView alarm, cover;

    HeaderWaveHelper mHeaderWaveHelper;
    CountDownTimer countDownTimer;
    TextView time, alarmTV, name;
    /**
     * Both formats are switched to GMT+0 in onServiceConnected, so millisecond values print as
     * elapsed time instead of being shifted by the local offset; for example, 90000 ms prints
     * 01:30.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
    SimpleDateFormat timerFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Null until onServiceConnected runs; the play and repeat handlers return early while it is
     * null.
     */
    private MyService mService;
    /**
     * Guards unbindService so that onDestroy and the timer's onFinish do not both unbind the same
     * connection.
     */
    boolean isBound;
    Intent intent;
    /**
     * isCountDown tells the alarm button whether to cancel the countdown or open the picker.
     * isFinished is set in onDestroy so the timer's onFinish skips calling finish() afterwards.
     */
    boolean isCountDown, isFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hiding the default title bar
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //init adapter
        sleepSongsAdapter = new SleepSongsAdapter(this);
        // init service
        intent = new Intent(this, MyService.class);
        // Starting the service as well as binding to it keeps it alive after unbinding, so
        // playback and the loaded list outlive a recreated activity.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        startService(intent);
        //ui
        recyclerView = findViewById(R.id.list);
        play = findViewById(R.id.play_action);
        HeaderWaveView headerWaveView = findViewById(R.id.play_wave);
        name = findViewById(R.id.play_name);
        time = findViewById(R.id.play_tiem);
        cover = findViewById(R.id.play_cover);
        alarm = findViewById(R.id.alarm_action);
        alarmTV = findViewById(R.id.alarm_action_tv);
        repeat = findViewById(R.id.repeat_action);
        //mHeaderWaveHelper
        mHeaderWaveHelper = new HeaderWaveHelper(headerWaveView, Color.parseColor("#8051B7CA"), Color.parseColor("#4051B7CA"));
        //recycleview adapter
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(sleepSongsAdapter);

        //set listerner
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mService == null)
                    return;
                // Passes the current index and track to playCenter.action; the button keeps no
                // play state of its own.
                mService.playCenter.action(mService.playCenter.now, mService.playCenter.cSleepSong);
            }
        });
        alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A running countdown is cancelled and its label cleared; otherwise the duration
                // picker opens.
                if (isCountDown) {
                    alarmTV.setText("");
                    countDownTimer.cancel();
                    Toast.makeText(MainActivity.this, getString(R.string.alramClose), Toast.LENGTH_SHORT).show();
                    isCountDown = false;
                } else {
                    initTimePicker();
                }
            }
        });
        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mService == null)
                    return;
                // Cycles mode through 0 to 3 and wraps to 0: no repeat, repeat one, repeat all,
                // then shuffle, going by the icon and message each case sets. For example, mode 3
                // plus 1 gives 4, which wraps to 0.
                mService.playCenter.mode += 1;
                if (mService.playCenter.mode == 4)
                    mService.playCenter.mode = 0;
                switch (mService.playCenter.mode) {
                    case 0:
                        repeat.setBackgroundResource(R.drawable.no_repeat);
                        Toast.makeText(MainActivity.this, R.string.noRepeat, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        repeat.setBackgroundResource(R.drawable.repeat_one);
                        Toast.makeText(MainActivity.this, R.string.repeatOne, Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        repeat.setBackgroundResource(R.drawable.repeat_all);
                        Toast.makeText(MainActivity.this, R.string.allRepeat, Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        repeat.setBackgroundResource(R.drawable.shuffle);
                        Toast.makeText(MainActivity.this, R.string.shuffle, Toast.LENGTH_SHORT).show();
                        break;

                }

            }
        });
        //time pick
        options1Items.add("10 min");
        options1Items.add("20 min");
        options1Items.add("30 min");
        options1Items.add("1.0 hour");
        options1Items.add("1.5 hour");
        options1Items.add("2.0 hour");

        // init rate app
        AppRate.with(this)
                .setStoreType(StoreType.GOOGLEPLAY)
                .setInstallDays(0)
                .setLaunchTimes(2)
                .setRemindInterval(1)
                .setDebug(false)
                .setCancelable(true)
                .setShowLaterButton(false)
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {
                        Log.d(MainActivity.class.getName(), Integer.toString(which));
                    }
                })
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    @Override
    public void onBackPressed() {
        // Back press is routed to Mz.b with code 1 and does not call super.
        Mz.b(this, 1);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStartPlay(int pos, SleepSong sleepSong) {
        mHeaderWaveHelper.start();
        name.setText(sleepSong.getName());
        play.setBackgroundResource(R.drawable.ic_puase);
        cover.setBackgroundResource(sleepSong.getCover());
        sleepSongsAdapter.now = pos;
        sleepSongsAdapter.notifyItemChanged(pos);
    }

    @Override
    public void onStopPlay(int pos) {
        // Refreshes only the stopped row; adapter.now keeps its value.
        mHeaderWaveHelper.cancel();
        play.setBackgroundResource(R.drawable.ic_play);
        sleepSongsAdapter.notifyItemChanged(pos);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isBound)
            unbindService(mConnection);
        isBound = false;
        isFinished = true;
    }

    @Override
    public void onProgress(int progress) {
        // progress is treated as milliseconds and shown as mm:ss; for example, 125000 prints
        // 02:05.
        time.setText(dateFormat.format(progress));
    }

    @Override
    public void sleepSongLoaded(List<SleepSong> sleepSongs) {
        Log.d(TAG, "sleepSongLoaded: ");
        sleepSongsAdapter.setSleepSongs(sleepSongs);
        name.setText(sleepSongs.get(0).getName());
        cover.setBackgroundResource(sleepSongs.get(0).getCover());
        time.setText(dateFormat.format(sleepSongs.get(0).getDuration()));

    }


    /**
     * Callbacks arrive on the main thread, so the view updates inside them need no posting.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            isBound = true;
            // We've bound to MyService, cast the IBinder and get the MyService instance
            MyService.LocalBinder binder = (MyService.LocalBinder) service;
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            timerFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            mService = binder.getService();
            //set Listerner
            mService.setOnPlayListener(MainActivity.this);
            mService.setOnLoadedListener(MainActivity.this);

            sleepSongsAdapter.setService(mService);
            Log.d(TAG, "onServiceConnected: " + mService.songs.size());

            // An empty list means nothing has been loaded yet, so a load is requested and its
            // result comes back through sleepSongLoaded. Otherwise the view is restored from the
            // service state, which covers an activity recreated while the service kept running.
            if (mService.songs.size() == 0) {
                mService.loadSleepSongs();
            } else {
                sleepSongsAdapter.now = mService.playCenter.now;
                sleepSongsAdapter.setSleepSongs(mService.songs);
                name.setText(mService.playCenter.cSleepSong.getName());
                cover.setBackgroundResource(mService.playCenter.cSleepSong.getCover());

                if (mService.playCenter.mediaPlayer.isPlaying()) {
                    // While playing, shows the remaining time as duration minus position; for
                    // example, 300000 minus 60000 is 240000, which prints 04:00.
                    time.setText(dateFormat.format(mService.playCenter.cSleepSong.getDuration() - mService.playCenter.mediaPlayer.getCurrentPosition()));
                    play.setBackgroundResource(R.drawable.ic_puase);
                    mHeaderWaveHelper.start();
                } else {
                    time.setText(dateFormat.format(mService.playCenter.cSleepSong.getDuration()));
                }

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Called only when the connection is lost unexpectedly, not after unbindService.
            isBound = false;
        }
    };


    /**
     * Built on the first opening and reused for every later one.
     */
    private OptionsPickerView pvOptions;

    List<String> options1Items = new ArrayList<String>();

    private void initTimePicker() {
        //条件选择器
        if (pvOptions == null) {
            pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    long millis = 0;
                    if (options1 == 0) {
                        millis = 10 * 60 * 1000;
                    } else if (options1 == 1) {
                        millis = 20 * 60 * 1000;
                    } else if (options1 == 2) {
                        millis = 30 * 60 * 1000;
                    } else if (options1 == 3) {
                        millis = 60 * 60 * 1000;
                    } else if (options1 == 4) {
                        millis = 90 * 60 * 1000;
                    } else if (options1 == 5) {
                        millis = 120 * 60 * 1000;
                    }
                    // Keeps at most one timer: any earlier timer is cancelled before it is
                    // replaced.
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    countDownTimer = new CountDownTimer(millis, 1000) {
                        @Override
                        public void onTick(long l) {
                            alarmTV.setText(timerFormat.format(l));
                            // The flag turns true on the first tick, not when the timer is
                            // created.
                            isCountDown = true;

                        }

                        @Override
                        public void onFinish() {
                            // On expiry the player is paused, released and cleared from
                            // playCenter. The activity then unbinds if still bound and stops the
                            // service.
                            mService.playCenter.mediaPlayer.pause();
                            mService.playCenter.mediaPlayer.release();
                            mService.playCenter.mediaPlayer = null;
                            if (isBound) {
                                unbindService(mConnection);
                                isBound = false;
                            }
                            stopService(intent);
                            // Skipped once onDestroy has set isFinished.
                            if (!isFinished)
                                finish();
                        }
                    };

                    countDownTimer.start();
                    // Confirms the chosen duration as HH:mm:ss; for example, 5400000 shows
                    // 01:30:00.
                    Toast.makeText(MainActivity.this, getString(R.string.alramOpen) + " " + timerFormat.format(millis), Toast.LENGTH_SHORT).show();
                }
            })
                    .setSubmitText("Ok")//确定按钮文字
                    .setCancelText("Cancel")//取消按钮文字
                    .setTitleText("Time")//标题
                    .setSubCalSize(16)//确定和取消文字大小
                    .setTitleSize(20)//标题文字大小
                    .setTitleBgColor(Color.parseColor("#5576BD"))//标题背景颜色
                    .setTitleColor(Color.WHITE)//标题文字颜色
                    .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                    .setCancelColor(Color.WHITE)//取消按钮文字颜色
                    .setContentTextSize(22)//滚轮文字大小
                    .setLinkage(false)//设置是否联动
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label
                    .setCyclic(true, false, false)//循环与否
                    .setSelectOptions(0, 1, 1)  //设置默认选中项
                    .setOutSideCancelable(true)//点击外部dismiss
                    .isDialog(true)//是否显示为对话框样式
                    .build();
            // options1Items is filled in onCreate, before the alarm button can open the picker.
            pvOptions.setPicker(options1Items);//添加数据源
        }
        pvOptions.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Mz.apf receives the base context right after it has been attached.
        Mz.apf(newBase);
    }
}
