/*
 * Shows the devices of one area or one device type as a list of rows, lets the user send on/off,
 * level, colour or preset commands to them, and repaints rows from state reports. onCreate reads
 * the list mode and ID from the launching Intent, stores screen-derived sizes in shared static
 * fields, registers BCReceiver, builds the rows through readdb and getPageItem, and then
 * broadcasts a state query. Each row's view ID is its device ID, which is how refreshDevice finds
 * the row again. Replies go from BCReceiver into the static Commdata.netbackstr and then through
 * the mhdl handler, which parses them and calls refreshDevice to update the matching DeviceBean
 * and its widgets. User commands leave through updateDevice as broadcast strings, and a long press
 * on the title opens a dialog that picks and stores a background image.
 */
package com.smart.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrelio.l.CommandsBean;
import com.selrelio.l.Commdata;
import com.selrelio.l.Dbclass;
import com.selrelio.l.DeviceBean;
import com.selrelio.l.SysUtil;
import com.selrelio.l.TabpageBean;
import com.selrelio.tool.BackageAdapter;
import com.selrelio.tool.BackageTransformationPXORDP;
import com.selrelio.tool.BackageUtil;
import com.selrelio.tool.DensityUtil;
import com.selrelio.tool.InstructionUtil;
import com.selrelio.tool.SelrelioUtil;
import com.selrelio.tool.SocketConnectUtil;
import com.selrelio.tool.Utils;
import com.smart.syniot.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Sizing values live in static fields of BackageUtil and SelrelioUtil that other classes read, and
 * every onCreate overwrites them from the current display.
 */
@SuppressWarnings("deprecation")
public class DeviceActivity extends Activity {
	/**
	 * Static, and replaced with a new instance on every onCreate, so it refers to the most
	 * recently created screen.
	 */
	public static Uiclick uiclick = null;
	public static Timer timer = new Timer();
	SysUtil sysutil = null;
	Dbclass db = null;
	BCReceiver bcr = new BCReceiver();
	/**
	 * Mode taken from the Intent: 1 lists devices of areaid, 2 lists devices of typeid. With any
	 * other value readdb adds no rows, and onCreate still sends the type query with typeid left at
	 * 0.
	 */
	int listtype = 1;
	/**
	 * Only one of areaid and typeid is read from the Intent, depending on listtype; the other
	 * stays 0.
	 */
	int areaid = 0;
	int typeid = 0;
	List<TabpageBean> tpb = null;
	LinearLayout main_page = null;
    /**
     * Holds the page built by getPageItem; refreshDevice searches it for rows by device ID.
     */
    FrameLayout cntpage = null;
    Button butDeviceReturn = null;
    TextView sceneTextView;

    boolean webboolean = true;
    ScrollView scrollView_bg_id = null;

    int numberSceneTVSize = 0;

    int numberWidth = 0;
    int numberheight = 0;
    /**
     * Filled by the database select in readdb and searched by getDeviceForList. The row click
     * listeners hold the same bean objects, so a state set by refreshDevice is what the next
     * toggle click reads.
     */
    List<DeviceBean> devicebeans;
    /**
     * Called when the activity is first created.
     */
    @SuppressWarnings("static-access")
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device);
        //设置页面背景
        LinearLayout device_page = findViewById(R.id.device_page);
        Utils.setActivityBackgroundColor(this,device_page);
        // 获取数据
        Intent intent =  getIntent();
        // A missing extra defaults to 1, so the screen then behaves as an area list with areaid 0.
        listtype = intent.getIntExtra("listtype", 1);
        if(1 == listtype){
            areaid = intent.getIntExtra("areaid", 0);
        }else if(2 == listtype){
            typeid = intent.getIntExtra("typeid", 0);
        }

        String title = intent.getStringExtra("title");

        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();

        // Raw pixel size of the default display, kept in static fields so other classes can size
        // their views from it.
        BackageUtil.interfaceWidth = display.getWidth();
        BackageUtil.interfaceHeight = display.getHeight();
        // 获得屏幕密度比
        BackageUtil.windowDensity = this.getResources()
                .getDisplayMetrics().density;
        // 获得屏幕高度对应的Dp值
        BackageUtil.getScreenHeightDP = BackageTransformationPXORDP
                .px2dip(BackageUtil.interfaceHeight);
        Log.v("height", "" + BackageUtil.interfaceHeight);
        Log.v("width", "" + BackageUtil.interfaceWidth);

        // Text sizes are derived from the screen height in dp. For example, if getScreenHeightDP
        // is 640, this gives 27, mainTextSize gives 24 and mainButSize gives 18, all with integer
        // division.
        numberSceneTVSize = BackageUtil.getScreenHeightDP / 23 ;


        // Widths are fractions of the screen width in pixels. For a 1080-pixel width: buttonWidth
        // 154, butOneWidth 154*2+3 = 311, imageWidth 135, and mainTextWidth below is 360.
        SelrelioUtil.buttonWidth = BackageUtil.interfaceWidth / 7;
        SelrelioUtil.butOneWidth = SelrelioUtil.buttonWidth * 2 + 3;
        SelrelioUtil.buttonHeight = BackageUtil.interfaceHeight / 17;
        SelrelioUtil.imageWidth = BackageUtil.interfaceWidth / 8;

        // Heights are fractions of the screen height in pixels. For 1920: mainLayoutHeight 240
        // (the height of every row in getPageItem), mainImageHeightWidth 213 (the icon size),
        // numberheight 160, and buttonHeight above is 112.
        SelrelioUtil.mainLayoutHeight = BackageUtil.interfaceHeight / 8;
        SelrelioUtil.mainImageHeightWidth = BackageUtil.interfaceHeight / 9;
        SelrelioUtil.mainTextSize = BackageUtil.getScreenHeightDP/26;
        SelrelioUtil.mainTextWidth = BackageUtil.interfaceWidth / 3;
        SelrelioUtil.mainButSize = BackageUtil.getScreenHeightDP / 35;
        numberheight = BackageUtil.interfaceHeight / 12;
        scrollView_bg_id = findViewById(R.id.scrollView_bg_id);
        Utils.setActivityBackgroundColor(this,scrollView_bg_id);
        // Starts each opening of this screen with an empty shared command list.
        InstructionUtil.listCommandsBeans = new ArrayList<CommandsBean>();

        // Registered before the state query at the end of onCreate is sent, so the receiver exists
        // before any reply can arrive.
        registerBoradcastReceiver();

        main_page = this.findViewById(R.id.main_page);// 获取当前的布局
        cntpage = this.findViewById(R.id.cntpage);
        uiclick = new Uiclick();
        sysutil = new SysUtil();
        // Must run after cntpage is found and listtype, areaid and typeid are read, because it
        // adds the built page into cntpage and filters by those IDs.
        readdb();
        butDeviceReturn = this.findViewById(R.id.butDeviceReturn);
        butDeviceReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sceneTextView = this.findViewById(R.id.sceneTextView); // 标题
        sceneTextView.setText(title);
        // A long press on the title opens the background picker; showDialog builds it through
        // onCreateDialog on first use and reuses it afterwards.
        sceneTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog(0);
                return true;
            }
        });
        String strCmd;
        // Asks for the current states of the listed devices, for example "*JOYRILL*STATE*2*3*CRC#"
        // for area 3. Replies come back through BCReceiver and mhdl and update the rows.
        if(1 == listtype){
             strCmd = "*JOYRILL*STATE*2*" + areaid + "*CRC#";
        }else{
             strCmd = "*JOYRILL*STATE*3*" + typeid + "*CRC#";
        }
        SysUtil.sendBC(11, strCmd);
    }

    /**
     * Listens for the action used to deliver network events and command replies; onDestroy
     * unregisters the same bcr instance.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.smart.yidiantong.activity");
        // 注册广播
        registerReceiver(bcr, myIntentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // 取消注册的广播
        unregisterReceiver(bcr);
        super.onDestroy();
    }

    /**
     * Opens the database, fills devicebeans for the chosen area or type and adds the built page to
     * cntpage, then closes the database. If the ID is not found in the Commdata lists, no page is
     * added.
     */
    void readdb(){
        if(db==null)
            db = new Dbclass();

        db.openDatabase();
        devicebeans = new ArrayList<DeviceBean>();
        if(1 == listtype){
            // The select and page build run once for each list entry whose ID matches, not only
            // for the first one.
            for(int i=0;i<Commdata.areabeans.size();i++){
                if(Commdata.areabeans.get(i).getAreaID() == areaid){
                    db.seclectItems(areaid, devicebeans);
                    cntpage.addView(getPageItem(devicebeans));
                }
            }
        }else if(2 == listtype){
            for(int i=0;i<Commdata.devicetypebeans.size();i++){
                if(Commdata.devicetypebeans.get(i).getTypeID() == typeid){
                    db.seclectItemsByType(typeid,devicebeans);
                    cntpage.addView(getPageItem(devicebeans));
                }
            }
        }
        // The database is closed only after getPageItem has run, because getIconDrawable and
        // addButton query it while the rows are built.
        db.closeDatabase();
    }

    /**
     * Linear search of devicebeans that returns the first bean with the given device ID, or null
     * when the list is null or no bean matches.
     */
    private DeviceBean getDeviceForList(int numberDevice) {
        DeviceBean devicBeanTemp = null;
        if(null!=devicebeans){
            for(int i = 0; i< devicebeans.size(); i++){
                if(numberDevice == devicebeans.get(i).getDeviceID()){
                    devicBeanTemp = devicebeans.get(i);
                    break;
                }
            }
        }
        return devicBeanTemp;
    }

    /**
     * Reports for device IDs that are not on this page are ignored. A known device has its bean
     * state replaced before its row is repainted.
     */
    private void refreshDevice(int numberDevice, int stateValue) {
        DeviceBean deviceBean  = getDeviceForList(numberDevice);
        if(null != deviceBean){
            deviceBean.setState(stateValue);
            refreshDevice(deviceBean);
        }
    }

    /**
     * Repaints the row of one device from its bean. The row is found in cntpage by the device ID
     * that getPageItem gave it as its view ID.
     */
    public void refreshDevice(DeviceBean deviceBean) {
        if(null != deviceBean){
            int showType = getShowType(deviceBean.getDeviceTypeID());
            View tempView =  cntpage.findViewById(deviceBean.getDeviceID());
            // Icon buttons are refreshed for show types 1 to 4 only; type 6 rows keep the icon
            // they were built with.
            if(showType==1||showType==2||showType==3||showType==4){
                Button myBtn = tempView.findViewById(R.id.dt_imgview);
                if (myBtn != null) {
                    Utils.setNewSelector(myBtn,getIconDrawable(deviceBean,showType));
                }
            }

            if(showType==1||showType==4){
                TextView mtxt2 = tempView.findViewById(R.id.tvStatus);
                // Only the exact value 255 counts as on, so a state such as 128 shows "OFF".
                if(deviceBean.getState() == 255){
                    mtxt2.setText("ON");// 底部文字
                }else{
                    mtxt2.setText("OFF");// 底部文字
                }
            }
            if(showType==2){
                // The raw state is used as progress; ProgressBar clamps it to the range 0 to 255
                // set in getPageItem.
                SeekBar sbar = tempView.findViewById(R.id.dt2_seekbar);
                sbar.setProgress(deviceBean.getState());

                int status = deviceBean.getState();
                // The state packs three 8-bit channels as blue, red, green from high to low.
                // Example: 660520 (0x0A1428) gives B = 10, R = (660520 - 655360) >> 8 = 20 and G =
                // 5160 - 5120 = 40, shown as rgb(20, 40, 10).
                int color_B = status>>16;
                int color_R = (status-(color_B<<16))>>8;
                int color_G = status-(color_B<<16)-(color_R<<8);

                View viewColor = tempView.findViewById(R.id.viewColor);
                viewColor.setBackgroundColor(Color.rgb(color_R,color_G,color_B));
                // The tag is rewritten so that the colour picker opened by btnGogo receives the
                // latest status, not the one from when the row was built.
                String strTag = deviceBean.getDeviceTypeID() + "_" + deviceBean.getDeviceID() + "_" + status;
                Button btnGogo = tempView.findViewById(R.id.btnGogo);
                btnGogo.setTag(strTag);
            }
        }

    }

    @SuppressLint("InflateParams")
    @Override
    protected Dialog onCreateDialog(int id) {
        // The dialog size is taken from the screen height; the id argument is not checked, so
        // every managed dialog of this activity is this background picker.
        BackageUtil.dialogHeight = BackageUtil.interfaceHeight / 4;
        BackageUtil.dialogWidth = BackageUtil.interfaceHeight / 5;
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.interface_bg_dialogbox, null);
        Gallery gallery = layout.findViewById(R.id.myGallery);
        // 图片适配器
        BackageAdapter backageAdapter = new BackageAdapter(DeviceActivity.this,
                myImgRes1);
        gallery.setAdapter(backageAdapter);
        gallery.setMinimumHeight(BackageUtil.dialogHeight);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The selection is kept in a field, so it also survives between openings of the
                // reused dialog.
                numberImg = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // 构建对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(DeviceActivity.this);
        builder.setTitle(R.string.setimagebk);
        builder.setView(layout);
        builder.setPositiveButton(R.string.determine, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 动态修改
                main_page.setBackgroundResource(myImgRes2[numberImg]);
                BackageUtil.backageID = myImgRes2[numberImg];
                // 数据保存到数据库中
                if(db == null){
                    db = new Dbclass();
                }

                db.openDatabase();
                db.updateConfigureParameters("SkinImg",Integer.toString(BackageUtil.backageID));
                db.closeDatabase();
            }
        });
        return builder.create();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Turns broadcasts into handler messages. Only cmdid 10 is handled: netstate 1 and -1 set the
     * connection flag, and 3 carries a reply string.
     */
    class BCReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(null == intent) return;//如果intent为空，直接返回
            if (10 == intent.getIntExtra("cmdid", 0)){
                int flag = intent.getIntExtra("netstate", 0);
                switch (flag) {
                    case 1:
                        Commdata.netconned_flag = true;
                        // mhdl's switch has no case for 1, so for connection changes the stored
                        // flag is the only effect here.
                        mhdl.sendEmptyMessage(1);
                        break;
                    case -1:
                        Commdata.netconned_flag = false;
                        mhdl.sendEmptyMessage(1);
                        break;
                    case 3:
                        // The reply is passed through this static field; the handler reads it from
                        // there and not from the message.
                        Commdata.netbackstr = intent.getStringExtra("cmdbackstr");
                        mhdl.sendEmptyMessage(0); // 处理接收到命令
                        break;
                }
            }
        }
    }

    /**
     * Created with the looper of the thread that builds the activity, so parsing and widget
     * updates run on the main thread in message order.
     */
    @SuppressLint("HandlerLeak")
    public Handler mhdl = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Replies are ignored unless SocketConnectUtil.socketSingle is set.
                    if (SocketConnectUtil.socketSingle) {
                        // Single-state form: "*STATE*7:255;#" splits into "", "STATE", "7:255;#"
                        // (the leading "*" gives an empty first part). With ";#" removed, "7:255"
                        // sets device 7 to 255. "7:" splits to one part and is skipped.
                        String[] arrContent = Commdata.netbackstr.split("\\*");
                        try {
                            if (arrContent.length == 3
                                    && arrContent[1].equals("STATE")) {
                                String[] arrState = arrContent[2].replace(";#",
                                        "").split(":");
                                if (arrState.length == 2
                                        && arrState[0].length() > 0) {
                                    int numberDevice = Integer
                                            .parseInt(arrState[0]);
                                    int stateValue = Integer
                                            .parseInt(arrState[1]);
                                    refreshDevice(numberDevice, stateValue);
                                }
                            }
                            // List form: "*A*STATE*7:0;8:128;#" splits into four parts, and the
                            // last, with ";#" removed, holds the pairs 7:0 and 8:128, which are
                            // applied in order.
                            if (arrContent.length == 4
                                    && arrContent[2].equals("STATE")) {
                                String[] arrDrive = arrContent[3].replace(";#",
                                        "").split(";");
                                for (int i = 0; i < arrDrive.length; i++) {
                                    String[] arrState = arrDrive[i]
                                            .split(":");
                                    if (arrState.length == 2
                                            && arrState[0].length() > 0) {
                                        int numberDevice = Integer
                                                .parseInt(arrState[0]);
                                        int stateValue = Integer
                                                .parseInt(arrState[1]);
                                        refreshDevice(numberDevice, stateValue);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    // 对话框中供选择的背景缩略图
    int[] myImgRes1 = {R.drawable.a1, R.drawable.a013, R.drawable.a017, R.drawable.a018};
    // 选中后实际使用的背景图
    int[] myImgRes2 = {R.drawable.a1, R.drawable.a13, R.drawable.a17, R.drawable.a18};
    // 当前选中的图片下标
    int numberImg = 0;

    // 根据设备类型返回对应的显示布局类型
    public int getShowType(int deviceTypeID){
        // Maps a device type ID to a row layout: 1 on/off row, 2 level or colour row, 3 row with
        // all preset command buttons, 4 on/off row with another layout, 6 row with two command
        // buttons and a "》》" button. Any unlisted type, such as 12, falls back to 1.
        int showType = 1;
        if(deviceTypeID == 11){
            showType = 1;
        }else if(deviceTypeID == 10){
            showType = 3;
        }else if(deviceTypeID == 13||deviceTypeID == 14||deviceTypeID == 15||deviceTypeID == 31){
            showType = 2;
        }else if(deviceTypeID == 21){
            showType = 3;
        }else if(deviceTypeID == 22){
            showType = 4;
        }else if(deviceTypeID == 32||deviceTypeID == 33||deviceTypeID == 34){
            showType = 3;
        }else if(deviceTypeID == 41||deviceTypeID == 42||deviceTypeID == 43){
            showType = 6;
        }else if(deviceTypeID == 51){
            showType = 1;
        }
        return showType;
    }

    /**
     * Returns null when the asset cannot be opened or read, so callers may receive a null icon.
     */
    public Drawable getDrawableFromAssets(Context context, String imageFileName) {
        Drawable result = null;
        AssetManager assets = context.getAssets();
        try {
                InputStream is = assets.open(imageFileName);
                result = Drawable.createFromStream(is, null);
                is.close();
        } catch (IOException e) {
                e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends a device command as a broadcast. For type 11, device 5, state 255 the string is
     * "*SELRELIO*COMMAND*11*5*255*CRC#".
     */
    public void updateDevice(int deviceTypeId,int deviceId,int state){
        String strCmd = "*SELRELIO*COMMAND*" + deviceTypeId + "*" + deviceId + "*" + state + "*CRC#";
        SysUtil.sendBC(11,strCmd);
    }

    /**
     * Adds one horizontal row of command buttons to the cell board. With isControll false, every
     * command of the device gets a button. With isControll true, at most two command buttons are
     * added, followed by a "》》" button that opens InstructionActivity.
     */
    public void addButton(RelativeLayout rlDeviceCellBoard,int deviceID,int deviceTypeID,int state,Boolean isControll){
        if(db == null){
            db = new Dbclass();
        }
        // No openDatabase call here; when reached through getPageItem from readdb, the database
        // opened there is still open.
        List<CommandsBean> listcomCommandsBeans = db.getDeviceCommands(deviceTypeID,deviceID);
        int count = listcomCommandsBeans.size();
        int maxCount = count;
        if(isControll){
            maxCount = 2;
        }
        LinearLayout linearLayout = new LinearLayout(DeviceActivity.this);
        rlDeviceCellBoard.addView(linearLayout);
        int i = 0;
        // Stops at the smaller of count and maxCount. For example, 5 commands with isControll true
        // give buttons for commands 0 and 1 only.
        for(; i< count&&i < maxCount; i++){
            CommandsBean commandsBean = listcomCommandsBeans.get(i);
            Button btnCommand = new Button(DeviceActivity.this);
            btnCommand.setText(commandsBean.getCommandDisplayName());
            btnCommand.setTextSize(10);
            btnCommand.setTextColor(Color.WHITE);
            Utils.setNewSelector(btnCommand,getResources().getDrawable(R.drawable.btn_drivice));
            linearLayout.addView(btnCommand);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtil.dip2px(this,48), DensityUtil.dip2px(this,33));
            // Only the first button gets the 129 dp left offset, which places the row to the right
            // of the icon and name; the others follow 1 dp apart.
            if(0 == i){
                param.setMargins(DensityUtil.dip2px(this,129), DensityUtil.dip2px(this,13), 0, 0);
            }else {
                param.setMargins(DensityUtil.dip2px(this,1), DensityUtil.dip2px(this,13), 0, 0); // left, top, right, bottom
            }
            btnCommand.setLayoutParams(param);
            // The tag carries everything the click needs, for example "11_5_255". A command value
            // containing "_" splits into more than three parts and the click does nothing.
            String strTag = deviceTypeID + "_" + deviceID + "_" + commandsBean.getCommandValue();
            btnCommand.setTag(strTag);
            btnCommand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] arrTag = v.getTag().toString().split("_");
                    if(arrTag.length == 3){
                        updateDevice(Integer.parseInt(arrTag[0]),Integer.parseInt(arrTag[1]),Integer.parseInt(arrTag[2]));
                    }
                }
            });
        }
        // The "》》" button hands the device to InstructionActivity through the static
        // InstructionUtil.dtid and did fields.
        if(isControll){
            Button btnCommand = new Button(DeviceActivity.this);
            btnCommand.setText("》》");
            btnCommand.setTextSize(10);
            btnCommand.setTextColor(Color.WHITE);
            Utils.setNewSelector(btnCommand,getResources().getDrawable(R.drawable.btn_drivice));

            linearLayout.addView(btnCommand);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtil.dip2px(this,48), DensityUtil.dip2px(this,33));
            // i still holds the number of command buttons added, so when there were none, "》》"
            // takes the first-button offset.
            if(0 == i){
                param.setMargins(DensityUtil.dip2px(this,129), DensityUtil.dip2px(this,13), 0, 0);
            }else{
                param.setMargins(DensityUtil.dip2px(this,1), DensityUtil.dip2px(this,13), 0, 0); // left, top, right, bottom
            }
            btnCommand.setLayoutParams(param);
            String strTag = deviceTypeID + "_" + deviceID;
            btnCommand.setTag(strTag);
            btnCommand.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String[] arrTag = v.getTag().toString().split("_");
                    if(arrTag.length == 2){
                        InstructionUtil.dtid = Integer.parseInt(arrTag[0]);
                        InstructionUtil.did = Integer.parseInt(arrTag[1]);
                        Intent intent = new Intent(Commdata.AppContext,InstructionActivity.class);
                        Commdata.AppContext.startActivity(intent);
                    }

                }
            });
        }
    }

    /**
     * Looks up the icon name stored for this device and state, keeps only the part after the last
     * "/" and loads it from the "image/" assets folder.
     */
    private Drawable getIconDrawable(DeviceBean deviceBean,int showType){
        Drawable drawableFromAssets = null;
        int tempState = deviceBean.getState();
        // Dimmers have icons for off and on only, so any level other than 0, for example 128, is
        // looked up as 255.
        if(showType==2){//若是调光设备 则显示开或者关
            if (tempState == 0) {
                tempState = 0;//不变
            }else{
                tempState = 255;//都设为开的状态
            }
        }
        if(null!=deviceBean){
            String iconCommand = db.getCommandIcon(deviceBean.getDeviceID(), tempState);
            // A missing icon becomes an empty name so that the split below cannot throw.
            if(null==iconCommand){
                iconCommand = "";
            }
            // For "icons/lights/lamp_on.png" only "lamp_on.png" is kept and loaded as
            // "image/lamp_on.png".
            String[] arrImgIco = iconCommand.split("/");
            if(arrImgIco.length>1){
                iconCommand = arrImgIco[arrImgIco.length - 1];
            }
            drawableFromAssets = getDrawableFromAssets(DeviceActivity.this,"image/" + iconCommand);
        }
        return drawableFromAssets;
    }

    // 将图片整体调暗
    private Drawable changeBrightnessBitmap(Bitmap srcBitmap) {

        // Draws the source bitmap into a new ARGB bitmap of the same size through a colour filter
        // and wraps the result as a drawable.
        Bitmap bmp = Bitmap.createBitmap(srcBitmap.getWidth(),
                srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // The matrix keeps every channel and adds this offset to red, green and blue, leaving
        // alpha alone. Results are clamped, so the pixel (200, 100, 50) becomes (133, 33, 0).
        int brightness = -67;
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix
                .set(new float[]{1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness,
                        0, 0, 1, 0, brightness, 0, 0, 0, 1, 0});
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(srcBitmap, 0, 0, paint);

        return new BitmapDrawable(bmp);
    }

    /**
     * Builds the vertical page that holds one row per device, in list order. Each row's layout is
     * chosen by getShowType, and each bean's Itemll is set to its row.
     */
    @SuppressLint("NewApi")
    private LinearLayout getPageItem(List<DeviceBean> devicebeans) {
    	int i = 0;
        LinearLayout mll = new LinearLayout(Commdata.AppContext);
        mll.setId(Commdata.LayoutId);
        mll.setOrientation(LinearLayout.VERTICAL);
        mll.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int count = devicebeans.size();
        int numberLongArea = 0;
        for(;i<count;i++){
            final DeviceBean deviceBean = devicebeans.get(i);
            LinearLayout ll = new LinearLayout(Commdata.AppContext);
            // This ID is replaced right below by the device ID, which refreshDevice uses to find
            // the row. Two rows with the same device ID would make the lookup find only the first.
            ll.setId(Commdata.LayoutId + i);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ll.setId(deviceBean.getDeviceID());
            LinearLayout il = new LinearLayout(Commdata.AppContext);
            int dtid = devicebeans.get(i).getDeviceTypeID();
            int did = devicebeans.get(i).getDeviceID();

            // The type list also shows the area on its own line, because a type can span several
            // areas.
            String title = "";
            if(listtype == 1){
                title = deviceBean.getDeviceName();
            }else if(listtype == 2){
                title = deviceBean.getAreaName() + "\n" + deviceBean.getDeviceName();
            }

            int showType = getShowType(dtid);

            switch (showType) {
           case 1:
        	   il = (LinearLayout) LinearLayout.inflate(Commdata.AppContext,R.layout.devicetype_1, null);
        	   il.setLayoutParams(new ViewGroup.LayoutParams(
           				ViewGroup.LayoutParams.MATCH_PARENT, SelrelioUtil.mainLayoutHeight));
               Button myBtn = il.findViewById(R.id.dt_imgview);
               myBtn.setMaxHeight(SelrelioUtil.mainImageHeightWidth);
               myBtn.setMaxWidth(SelrelioUtil.mainImageHeightWidth);
               myBtn.setMinimumHeight(SelrelioUtil.mainImageHeightWidth);
               myBtn.setMinimumWidth(SelrelioUtil.mainImageHeightWidth);

               Drawable bgDrawable = getIconDrawable(deviceBean, showType);
               Utils.setNewSelector(myBtn, bgDrawable);
               myBtn.setTag(deviceBean.getDeviceID());
               // The click sends the opposite of the known state (0 becomes 255, anything else 0)
               // but does not change the bean; the bean and the row change only when a state
               // report arrives through refreshDevice.
               myBtn.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       int state = deviceBean.getState();
                       if(state == 0){
                           state = 255;
                       }else{
                           state = 0;
                       }
                       updateDevice(deviceBean.getDeviceTypeID(),deviceBean.getDeviceID(),state);
                   }
               });
               TextView mtxt = il.findViewById(R.id.dt_txtview);
               mtxt.setMaxWidth(SelrelioUtil.mainTextWidth);
               mtxt.setMinimumWidth(SelrelioUtil.mainTextWidth);
               mtxt.setText(title);// 显示名字
               TextView mtxt2 = il.findViewById(R.id.tvStatus);
               // The ON/OFF text uses the same exact-255 rule as refreshDevice.
               if(devicebeans.get(i).getState() == 255){
            	   mtxt2.setText("ON");// 底部文字
               }else{
            	   mtxt2.setText("OFF");// 底部文字
               }
               ll.addView(il);
               numberLongArea++;
           	break;
           case 2:
        	   il = (LinearLayout) LinearLayout.inflate(Commdata.AppContext,R.layout.devicetype_2, null);
        	   il.setLayoutParams(new ViewGroup.LayoutParams(
           				ViewGroup.LayoutParams.MATCH_PARENT, SelrelioUtil.mainLayoutHeight));
               Button myBtn1 = il.findViewById(R.id.dt_imgview);
               myBtn1.setMaxHeight(SelrelioUtil.mainImageHeightWidth);
               myBtn1.setMaxWidth(SelrelioUtil.mainImageHeightWidth);
               myBtn1.setMinimumHeight(SelrelioUtil.mainImageHeightWidth);
               myBtn1.setMinimumWidth(SelrelioUtil.mainImageHeightWidth);

               Drawable bgDrawable1 = getIconDrawable(deviceBean, showType);
               Utils.setNewSelector(myBtn1, bgDrawable1);
               myBtn1.setTag(deviceBean.getDeviceID());
               myBtn1.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                	   Log.e("DeviceActivity","imageView.getTag():"+v.getTag());
                       int state = deviceBean.getState();
                       if(state == 0){
                           state = 255;
                       }else{
                           state = 0;
                       }
                       updateDevice(deviceBean.getDeviceTypeID(),deviceBean.getDeviceID(),state);
                   }
               });
               TextView mtxt1 = il.findViewById(R.id.dt_txtview);
               mtxt1.setMaxWidth(SelrelioUtil.mainTextWidth);
               mtxt1.setMinimumWidth(SelrelioUtil.mainTextWidth);
               mtxt1.setText(title);// 显示名字

			   ImageView ivColorLine = il.findViewById(R.id.ivColorLine);
			   if(dtid != 15){
			   	ivColorLine.setVisibility(View.INVISIBLE);
			   }
               SeekBar sbar = il.findViewById(R.id.dt2_seekbar);
               sbar.setMinimumWidth(SelrelioUtil.seekBarWidth);
               // Levels run from 0 to 255, the same scale the toggle button uses for on.
               int max = 255;
               sbar.setMax(max);
               int np = devicebeans.get(i).getState();
               sbar.setProgress(np);

               // The same blue, red, green unpacking as in refreshDevice, so a fresh row and a
               // refreshed row show the same colour.
               int status = deviceBean.getState();
               int color_B = status>>16;
               int color_R = (status-(color_B<<16))>>8;
               int color_G = status-(color_B<<16)-(color_R<<8);
               if (true) {
            	   System.out.println("dtid:" + dtid + " did:" + did + " deviceBean.getState():" + deviceBean.getState() + " color_B:" + color_B + " color_R:" + color_R + " color_G:" + color_G);
			   }
               View viewColor = il.findViewById(R.id.viewColor);
			   viewColor.setBackgroundColor(Color.rgb(color_R,color_G,color_B));
               TextView view = il.findViewById(R.id.dt2_txtview2);
               sbar.setTag(deviceBean.getDeviceID());
               sbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                   @Override
                   public void onStopTrackingTouch(SeekBar seekBar) {
                	   Log.e("DeviceActivity", "seekBar");
                       int np = seekBar.getProgress();
                       updateDevice(deviceBean.getDeviceTypeID(),deviceBean.getDeviceID(),np);
                   }

                   @Override
                   public void onStartTrackingTouch(SeekBar seekBar) {

                   }

                   @Override
                   public void onProgressChanged(SeekBar seekBar, int progress,
                                                 boolean fromUser) {

                   }
               });

			   // The picker receives the type, device and packed colour status through
			   // InstructionUtil; refreshDevice keeps this tag current.
			   String strTag = dtid + "_" + did + "_" + status;
			   Button btnGogo = il.findViewById(R.id.btnGogo);
			   btnGogo.setTag(strTag);
			   btnGogo.setOnClickListener(new View.OnClickListener() {
				   @Override
				   public void onClick(View v) {
					   String[] arrTag = v.getTag().toString().split("_");
					   if(arrTag.length == 3){
						   InstructionUtil.dtid = Integer.parseInt(arrTag[0]);
						   InstructionUtil.did = Integer.parseInt(arrTag[1]);
						   InstructionUtil.divice_status = Integer.parseInt(arrTag[2]);
						   Intent intent = new Intent(Commdata.AppContext,ColorpickerActivity.class);
						   Commdata.AppContext.startActivity(intent);
					   }

				   }
			   });

			   // Colour lights (type 15) show the colour swatch and picker button instead of the
			   // level bar.
			   if(dtid==15){ //灯光（色环灯）
               	ivColorLine.setVisibility(View.INVISIBLE);
			   	sbar.setVisibility(View.INVISIBLE);
			   	viewColor.setVisibility(View.VISIBLE);
				btnGogo.setVisibility(View.VISIBLE);
			   }

               ll.addView(il);
               numberLongArea++;
           	break;
           case 3:
        	   il = (LinearLayout) LinearLayout.inflate(Commdata.AppContext,R.layout.devicetype_3, null);
        	   il.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, SelrelioUtil.mainLayoutHeight));
               Button myBtn3 = il.findViewById(R.id.dt_imgview);
               myBtn3.setMaxHeight(SelrelioUtil.mainImageHeightWidth);
               myBtn3.setMaxWidth(SelrelioUtil.mainImageHeightWidth);
               myBtn3.setMinimumHeight(SelrelioUtil.mainImageHeightWidth);
               myBtn3.setMinimumWidth(SelrelioUtil.mainImageHeightWidth);
               Drawable bgDrawable3 = getIconDrawable(deviceBean, showType);
               // setBackground exists only from API 16; older systems use the deprecated
               // setBackgroundDrawable. Unlike the other types, this button gets the plain
               // drawable without Utils.setNewSelector.
               if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                   myBtn3.setBackground(bgDrawable3);
               } else {
                   myBtn3.setBackgroundDrawable(bgDrawable3);
               }
               TextView mtxt3 = il.findViewById(R.id.dt_txtview);
               mtxt3.setMaxWidth(SelrelioUtil.mainTextWidth);
               mtxt3.setMinimumWidth(SelrelioUtil.mainTextWidth);
               mtxt3.setText(title);// 显示名字
               RelativeLayout rlDeviceCellBoard = il.findViewById(R.id.rl_device_cell_board);
               // Shows a button for every command of the device; the state argument does not limit
               // which commands appear.
               addButton(rlDeviceCellBoard,deviceBean.getDeviceID(),deviceBean.getDeviceTypeID(),deviceBean.getState(),false);

               ll.addView(il);
               numberLongArea++;
           	break;
           case 4:
        	   il = (LinearLayout) LinearLayout.inflate(Commdata.AppContext,R.layout.devicetype_4, null);
        	   il.setLayoutParams(new ViewGroup.LayoutParams(
           				ViewGroup.LayoutParams.MATCH_PARENT, SelrelioUtil.mainLayoutHeight));
               Button myBtn4 = il.findViewById(R.id.dt_imgview);
               myBtn4.setMaxHeight(SelrelioUtil.mainImageHeightWidth);
               myBtn4.setMaxWidth(SelrelioUtil.mainImageHeightWidth);
               myBtn4.setMinimumHeight(SelrelioUtil.mainImageHeightWidth);
               myBtn4.setMinimumWidth(SelrelioUtil.mainImageHeightWidth);
               Drawable bgDrawable4 = getIconDrawable(deviceBean, showType);
               Utils.setNewSelector(myBtn4, bgDrawable4);
               myBtn4.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                  	 Log.e("DeviceActivity","imageView.getTag():"+v.getTag());
                       int state = deviceBean.getState();
                       if(state == 0){
                           state = 255;
                       }else{
                           state = 0;
                       }
                       updateDevice(deviceBean.getDeviceTypeID(),deviceBean.getDeviceID(),state);
                   }
               });
               TextView mtxt4 = il.findViewById(R.id.dt_txtview);
               mtxt4.setMaxWidth(SelrelioUtil.mainTextWidth);
               mtxt4.setMinimumWidth(SelrelioUtil.mainTextWidth);
               mtxt4.setText(title);// 显示名字
               TextView mtxt24 = il.findViewById(R.id.tvStatus);
               if(devicebeans.get(i).getState() == 255){
            	   mtxt24.setText("ON");// 底部文字
               }else{
            	   mtxt24.setText("OFF");// 底部文字
               }
               ll.addView(il);
               numberLongArea++;
           	break;
           case 6:
        	   il = (LinearLayout) LinearLayout.inflate(Commdata.AppContext,R.layout.devicetype_6, null);
        	   il.setLayoutParams(new ViewGroup.LayoutParams(
           				ViewGroup.LayoutParams.MATCH_PARENT, SelrelioUtil.mainLayoutHeight));
               ImageView imageView = il.findViewById(R.id.dt_imgview);
               imageView.setMaxHeight(SelrelioUtil.mainImageHeightWidth);
               imageView.setMaxWidth(SelrelioUtil.mainImageHeightWidth);
               imageView.setMinimumHeight(SelrelioUtil.mainImageHeightWidth);
               imageView.setMinimumWidth(SelrelioUtil.mainImageHeightWidth);

               // Type 6 rows take their icon directly from the bean's image name and not from the
               // command icon lookup, so it does not change with state.
               Drawable drawableFromAssets = getDrawableFromAssets(DeviceActivity.this, "image/" + devicebeans.get(i).getImgIco());// 获取图片
               imageView.setImageDrawable(drawableFromAssets);// 填装图片
               TextView mtxt5 = il.findViewById(R.id.dt_txtview);
               mtxt5.setMaxWidth(SelrelioUtil.mainTextWidth);
               mtxt5.setMinimumWidth(SelrelioUtil.mainTextWidth);
               mtxt5.setText(title);// 显示名字
               RelativeLayout rlDeviceCellBoard5 = il.findViewById(R.id.rl_device_cell_board);
               addButton(rlDeviceCellBoard5,deviceBean.getDeviceID(),deviceBean.getDeviceTypeID(),-1,true);
               ll.addView(il);
               numberLongArea++;
           	break;
           // For any other show type the row stays empty but is still added and still carries the
           // device ID.
           default:
               break;
       }

            // Each bean keeps a reference to its own row view.
            devicebeans.get(i).Itemll = ll;
            mll.addView(ll);
        }
        return mll;
    }
}
