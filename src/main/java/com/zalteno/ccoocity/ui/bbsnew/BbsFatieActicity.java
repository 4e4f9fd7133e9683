/*
 * Composes and publishes a forum topic, either a plain post or a vote post with text or picture
 * options. onCreate reads the board name and id and the "isWenShi" and "isTouPiao" flags from the
 * intent, restores a saved draft from the "fabu" preferences, then runs initTool, initView and set
 * in that order, because each uses objects the previous one created. The ReplyBottomTool submit
 * callback validates the fields and posts the payload built by creatParamsSend, and the server
 * result code decides which screen opens next. A board picker dialog fetches board lists per tab
 * into separate cache lists, props and mention choices return through onActivityResult, and the
 * vote option lists created by showVoteChoise must exist before the vote adapters, tijiaojisuan or
 * a vote payload use them.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.HttpParamsTool.PostHandler;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.SmileyParser;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsBankuaiInfo;
import com.zalteno.ccoocity.ui.mall.MallMainActivity;
import com.zalteno.ccoocity.ui.tieba.TiebaDaojuActivity;
import com.zalteno.ccoocity.ui.tieba.info.TiebaDaojuInfo;
import com.zalteno.ccoocity.ui.tieba.info.TiebaFriendInfo;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ImagePostAsyncTask;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ReplyBottomTool;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaReturnDialog;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PointTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.ListViewToScroolView;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import com.zalteno.ccoocity.widget.RoundAngleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布
 *
 */
public class BbsFatieActicity extends BaseActivity implements OnClickListener {
    private boolean isVoteNote = false;
    /**
     * True while the text option list is active; the mtextvote and mpicvote clicks switch it
     * together with vType, and submit passes it to tijiaojisuan to choose which list is checked.
     */
    private boolean isTextVote = true;
    private boolean isSingleSelection = true;
    private boolean isPicVote = false;
    private LinearLayout isvotenote;
    private LinearLayout mvoteinstruction;
    private LinearLayout mvotenote_bottom;
    private TextView mtextvote;
    private TextView mpicvote;
    private MyTextVoteAdapter textVoteAdapter;
    private MyPicVoteAdapter picVoteAdapter;
    /**
     * Hint prefixes for the text option rows; kept the same length as textFirstItem2, which holds
     * the trimmed text typed into each row at the same index.
     */
    private List<String> textFirstItem;
    private List<String> textFirstItem2;
    /**
     * One entry per picture option row, holding its description and image address; the upload
     * result for each row lives in picVoteArgs under the same index.
     */
    private List<PicVoteBean> picFirstItem;
    private List<String> picFirstItem2;
    private LinearLayout textvote_choise_item;
    private LinearLayout picvote_choise_item;
    private TextView add_vote_choice;
    private ListViewToScroolView textvote_listview;
    private ListViewToScroolView picvote_listview;
    private RelativeLayout vote_type;
    private RelativeLayout vote_keeptime;
    private PopupWindow popupWindow;
    private TextView vote_type_item;
    private TextView vote_keeptime_item;
    private TextView mvoteinstruction_title;
    private EditText mvote_session;// 简要说明
    /**
     * Both this and black are reassigned by every MyPicVoteAdapter.getView call, so they hold the
     * views of the last row drawn; onActivityResult hands these two views to ImagePostAsyncTask.
     */
    private ProgressBar progressBar;
    private RoundAngleImageView black;//图片点击上传之后覆盖的黑色层
    private EditText pic_script;// 图片的描述
    private ImageView fatie_bg;
    private ImageView delete_img;
    private ViewPager mViewPager;

    /**
     * Cleared each time a MyTextVoteAdapter is constructed.
     */
    public Map<String, String> editorValue=new HashMap<String, String>();
    /**
     * Set from the "isTouPiao" extra; when true, submit also requires tijiaojisuan to accept the
     * vote options.
     */
    private boolean shiTouPiaoTie=false;//是否是投票帖默认false;
    private boolean isWoDeGuanZhu=false;//默认加载的不是我的关注，点击的不是我的关注；

    /**
     * Index of the picture option row whose image was last tapped; onActivityResult and the upload
     * handler both read it to know which row the chosen or uploaded image belongs to.
     */
    private int clickLocation;

    private EditText title, content;
    private ImageView publish;
    private ListView listview;
    private TextView bankuaiTitle;

    private TiebaReturnDialog returnDialog;

    private PublicUtils utils;
    private Dialog Maindialog;
    private LinearLayout leftLayout;
    private ListView mainListview;
    private MyProgressDialog dialog;
    private DialogAdapter adapter;
    private boolean isVote = false; // 默认是非投票帖
    /**
     * Vote option kind written into the payload: 0 for text options, 1 for picture options; starts
     * at 0 to match the text list that is shown first.
     */
    private int vType;
    private int voteType = 0;//投票类型 0：单选1：多选
    private int vDays = 3;//投票有效期（天）
    private String voteOption;//投票内容
    /**
     * Maps a picture option row index to the upload result for that row; when a row is deleted the
     * later keys shift down by one so keys keep matching positions in picFirstItem.
     */
    private Map<Integer, String> picVoteArgs = new HashMap<Integer, String>();
    /**
     * Set to true when an option row is added; from then on each vote adapter gives input focus
     * and the soft keyboard to its last row whenever that row is drawn.
     */
    private boolean huoqujiaodian = false;

    /**
     * Starts from the "isWenShi" extra, is recomputed whenever a board is chosen in the dialog,
     * and is forwarded to the screen opened after an accepted post.
     */
    private boolean fromWenShiBan;
    /**
     * Stays 0 until set; creatParamsSend adds the coin field only when it equals 1, and a board
     * choice sets it to 1 or 2 and passes it to ReplyBottomTool.setViewVisiable.
     */
    private int isWenShi;//1收费，2免费
    private TextView titles;
    private SmileyParser parser;

    private ReplyBottomTool replyBottomTool;

    private LinearLayout bottomReplyLayout;

    /**
     * Zero means no board is chosen, and submit stops with a prompt in that case; a board tap or a
     * numeric "id" extra sets it.
     */
    private int boardId = 0;
    private String boardName = "";
    /**
     * Rows currently shown in the board dialog; each tab selection clears it and copies in that
     * tab's cached list.
     */
    private List<BbsBankuaiInfo> list = new ArrayList<BbsBankuaiInfo>();
    /**
     * Cache for the follows tab, filled by parserResult with number 6.
     */
    private List<BbsBankuaiInfo> guanList = new ArrayList<BbsBankuaiInfo>();

    /**
     * Caches for tabs 1 to 5, filled by parserResult with the matching number; a cache that is
     * still empty makes the next selection of its tab fetch again.
     */
    private List<BbsBankuaiInfo> oneList = new ArrayList<BbsBankuaiInfo>();
    private List<BbsBankuaiInfo> twoList = new ArrayList<BbsBankuaiInfo>();
    private List<BbsBankuaiInfo> threeList = new ArrayList<BbsBankuaiInfo>();
    private List<BbsBankuaiInfo> fourList = new ArrayList<BbsBankuaiInfo>();
    private List<BbsBankuaiInfo> fiveList = new ArrayList<BbsBankuaiInfo>();

    /**
     * daojuYes is shown when props are available and daojuNo when none came back; daojuSet chooses
     * between them.
     */
    private LinearLayout daojuYes, daojuNo;
    private ScrollView myscrooview;// 整块布局的大容器
    private TextView daojuNum;
    private ImageView backIv;// 返回
    private TextView titleTv;// title
    private String[] smileyTexts = null;
    private LinearLayout selectLayout;

    /**
     * Releases the SmileyParser instance set up in onCreate and drops the smiley names.
     */
    @Override
    protected void onDestroy() {
        SmileyParser.delInstance();
        smileyTexts = null;
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The smiley names must be loaded before initTool runs, because ReplyBottomTool is
        // constructed with them.
        smileyTexts = getResources().getStringArray(R.array.default_smiley_name);
        SmileyParser.init(this, smileyTexts);
        parser = SmileyParser.getInstance();
        setContentView(R.layout.bbs_fatie_fragment);
        adapter = new DialogAdapter();

        // "timefa" keeps the server time of the last accepted post, sent back as lastTime; "fabu"
        // keeps the unsent title and content as a draft.
        spfFa = getSharedPreferences("timefa", Context.MODE_PRIVATE);
        spf = getSharedPreferences("fabu", Context.MODE_PRIVATE);
        // Without extras the board stays 0 and both flags stay false, so the screen opens as a
        // plain post with no board chosen.
        if (getIntent().getExtras() != null) {
            boardName = getIntent().getExtras().getString("name");
            fromWenShiBan = getIntent().getExtras().getBoolean(
                    "isWenShi");
            System.out.println("" + fromWenShiBan);
            String bid = getIntent().getExtras().getString("id");
            shiTouPiaoTie=getIntent().getExtras().getBoolean("isTouPiao");
            // The id arrives as a string; empty or the literal "null" leaves the board unselected,
            // while any other non-numeric text makes parseInt throw.
            if (bid != null && !"".equals(bid) && !"null".equals(bid)) {
                boardId = Integer.parseInt(bid);
            } else {
                boardId = 0;
            }
        }
        // Order matters: initTool builds replyBottomTool and daojuAdapter, initView finds the
        // views and restores the draft, and set wires listeners to those objects and starts the
        // props request.
        initTool();
        initView();
        set();
        // Arriving with the flag set marks the post as a coin post, so creatParamsSend includes
        // the coin field, and the mode is passed on to the bottom tool.
        if (fromWenShiBan) {
            isWenShi = 1;
            replyBottomTool.setViewVisiable(isWenShi);
        }
        // showVoteChoise builds the option lists that tijiaojisuan and creatParamsSend read, so a
        // vote post needs it before any submit.
        if(shiTouPiaoTie){//投票贴
            showVoteChoise();
            isVote=true;
        }else{//普通贴
            closeVoteChoise();
            isVote=false;
        }
    }

    /**
     * Refreshes the location shown by the bottom tool each time the screen comes back into view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        replyBottomTool.setLocation();
    }

    private void initView() {
        isvotenote = (LinearLayout) findViewById(R.id.isvotenote);
        mvoteinstruction = (LinearLayout) findViewById(R.id.mvoteinstruction);
        mvotenote_bottom = (LinearLayout) findViewById(R.id.mvotenote_bottom);
        textvote_choise_item = (LinearLayout) findViewById(R.id.textvote_choise_item);
        picvote_choise_item = (LinearLayout) findViewById(R.id.picvote_choise_item);
        vote_type = (RelativeLayout) findViewById(R.id.vote_type);
        vote_keeptime = (RelativeLayout) findViewById(R.id.vote_keeptime);
        mtextvote = (TextView) findViewById(R.id.mtextvote);
        mpicvote = (TextView) findViewById(R.id.mpicvote);
        mvote_session = (EditText) findViewById(R.id.mvote_session);
        add_vote_choice = (TextView) findViewById(R.id.add_vote_choice);
        textvote_listview = (ListViewToScroolView) findViewById(R.id.textvote_listview);
        picvote_listview = (ListViewToScroolView) findViewById(R.id.picvote_listview);
        vote_type_item = (TextView) findViewById(R.id.vote_type_item);
        vote_keeptime_item = (TextView) findViewById(R.id.vote_keeptime_item);
        mvoteinstruction_title = (TextView) findViewById(R.id.mvoteinstruction_title);
        bottomReplyLayout = (LinearLayout) findViewById(R.id.reply_bottom_layout);

        selectLayout = (LinearLayout) findViewById(R.id.select_layout);
        titleTv = (TextView) findViewById(R.id.tv_title);
        backIv = (ImageView) findViewById(R.id.btn_back);
        fatie_bg = (ImageView) findViewById(R.id.fatie_bg);
        // The dimming background and the publish image start hidden; showPopup shows the
        // background and its dismiss listener hides it again.
        fatie_bg.setVisibility(View.GONE);
        bankuaiTitle = (TextView) findViewById(R.id.bankuai_title);
        if (!TextUtils.isEmpty(boardName)) {
            bankuaiTitle.setText(boardName);
        }
        publish = (ImageView) findViewById(R.id.publish);
        publish.setVisibility(View.GONE);
        daojuYes = (LinearLayout) findViewById(R.id.daoju_yes);
        daojuNo = (LinearLayout) findViewById(R.id.daoju_no);
        daojuNum = (TextView) findViewById(R.id.num_textview);
        listview = (ListView) findViewById(R.id.listview);

        title = (EditText) findViewById(R.id.title);
        content = (EditText) findViewById(R.id.content);

        // Restores a draft saved when the user left earlier; the content is then re-rendered so
        // smiley codes appear as images.
        title.setText(spf.getString("title", ""));
        content.setText(spf.getString("content", ""));
        setEdittextBiaoQing(content.getText().toString());

    }

    /**
     * While the smiley panel is open, a touch outside the bottom reply layout only closes the
     * panels and returns false without dispatching, so that touch never reaches the views
     * underneath.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (replyBottomTool.isBiaoqingLayoutVisible()
                && !PointTools.isInChangeImageZone(bottomReplyLayout,
                (int) ev.getX(), (int) ev.getY())) {
            replyBottomTool.hideAll();
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Creates the helpers every later step relies on; activity is the context held by
     * BaseActivity.
     */
    private void initTool() {
        dialog = new MyProgressDialog(activity);
        returnDialog = new TiebaReturnDialog(activity);
        utils = new PublicUtils(this);
        replyBottomTool = new ReplyBottomTool(this, smileyTexts);
        daojuAdapter = new DaojuAdapter();
    }

    private void set() {
        replyBottomTool.set(bottomReplyLayout);
        replyBottomTool.setTypeFabu2();
        titleTv.setText("帖子发布");
        // Back arrow: if title or content holds text, a confirmation dialog saves both to the
        // draft preferences and finishes; with both empty the screen closes at once and the stored
        // draft is left untouched.
        backIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((title.getText().toString() != null
                        && !title.getText().toString().equals("") || (content
                        .getText().toString() != null && !content.getText()
                        .toString().equals("")))) {
                    returnDialog
                            .setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
                                @Override
                                public void onSubmit() {
                                    // 将数据保存到sp里面
                                    spf.edit()
                                            .putString("title", title.getText().toString())
                                            .commit();
                                    spf.edit()
                                            .putString("content",
                                                    content.getText().toString())
                                            .commit();

                                    finish();
                                }
                            });
                    returnDialog.show();
                } else {
                    finish();
                }

            }
        });

        // Opens the board picker; see showDialog.
        selectLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog();

            }
        });

        // A smiley code is appended to the content and the whole text is re-parsed so every code
        // shows as an image; the cursor is moved to the end because setText places it at the
        // start.
        replyBottomTool.setOnBiaoqingOnclick(new ReplyBottomTool.OnBiaoqingOnclick() {
            @Override
            public void onClick(String data) {
                setEdittextBiaoQing(content.getText() + data);  // 将表情符号转换成对应的表情图片
                content.setSelection(content.getText().length());
            }
        });

        // The content parameter is the bottom tool's own text, which creatParamsSend treats as the
        // coin amount, so the post body is reached through BbsFatieActicity.this.content; data is
        // the list of attached image paths.
        replyBottomTool.setOnSubmit(new ReplyBottomTool.onSubmit() {
            @Override
            public void onSubmit(String content, List<String> data) {
                // Checks run in order and the first failing one stops the submit: board, title,
                // empty content, blank content, content under 10 characters, result note over 120
                // characters, then connection and vote options.
                if (boardId == 0) {
                    CustomToast.showToast(BbsFatieActicity.this.activity,
                            "请选择发布版块~");
                } else if (title.getText().toString().length() == 0) {
                    CustomToast.showToast(BbsFatieActicity.this.activity,
                            "请输入帖子标题~");
                    title.setFocusable(true);
                    title.requestFocus();
                } else if (BbsFatieActicity.this.content.getText().toString()
                        .length() == 0) {
                    CustomToast.showToast(BbsFatieActicity.this.activity,
                            "请输入帖子内容~");
                    BbsFatieActicity.this.content.setFocusable(true);
                    BbsFatieActicity.this.content.requestFocus();
                } else if (TextUtils.isEmpty(BbsFatieActicity.this.content.getText().toString().trim())){
                    Toast.makeText(BbsFatieActicity.this,"请说点什么吧~",Toast.LENGTH_SHORT).show();
                }else if (BbsFatieActicity.this.content.getText().toString()
                        .length() < 10) {
                    CustomToast.showToast(BbsFatieActicity.this.activity,
                            "内容不少于10字~");
                    BbsFatieActicity.this.content.setFocusable(true);
                    BbsFatieActicity.this.content.requestFocus();
                } else if (!"".equals(mvote_session.getText().toString().trim())&&mvote_session.getText().toString().trim().length()>120){
                    Toast.makeText(activity, "结果说明最多允许输入120字符~", Toast.LENGTH_SHORT).show();
                    mvote_session.setFocusable(true);
                    mvote_session.requestFocus();
                } else if (utils.isCanConnect() &&
                        (!shiTouPiaoTie || (shiTouPiaoTie && tijiaojisuan(isTextVote)))) {
                    // Reached only when isCanConnect is true and, for a vote post, tijiaojisuan
                    // accepts the options for the active mode; when the connection check fails
                    // nothing more happens in this callback, while tijiaojisuan shows its own
                    // messages.
                    dialog.show();
                    HttpParamsTool.Post(creatParamsSend(content, data), new PostHandler() {
                        @Override
                        public void onSuccess(int statusCode,
                                              String content) {
                            super.onSuccess(statusCode, content);
                            // If the reply is not JSON or lacks ServerInfo, NowTime stays null and
                            // TopicID stays -1, and the code continues with those values.
                            String NowTime = null;
                            int TopicID = -1;
                            try {
                                JSONObject jo = new JSONObject(
                                        content);
                                NowTime = jo
                                        .getJSONObject("ServerInfo")
                                        .getString("NowTime");
                                TopicID = jo
                                        .getJSONObject("ServerInfo")
                                        .getInt("TopicID");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The server time is saved whenever the reply carries one, whatever
                            // the result code, so the next post sends it as lastTime.
                            if (NowTime != null) {
                                spfFa.edit()
                                        .putString("time",
                                                NowTime).commit();
                            }
                            // getResult2 yields the numeric result code and getResult the text
                            // message shown to the user.
                            int re = utils
                                    .getResult2(content);
                            String message = utils
                                    .getResult(content);
                            // Code 1000 clears the draft, opens the topic page with the returned
                            // TopicID under "id" and closes this screen.
                            if (re == 1000) {
                                utils.setMessageShow(content,
                                        message);
                                spf.edit().clear()
                                        .commit();
                                // 发布成功后，跳转到帖子详情页面
                                Intent intent = new Intent(
                                        BbsFatieActicity.this,
                                        BbsTieInformation.class);
                                intent.putExtra("id",
                                        TopicID);
                                intent.putExtra(
                                        "isWenShi",
                                        fromWenShiBan);
                                startActivity(intent);
                                System.out
                                        .println(""
                                                + fromWenShiBan);
                                finish();

                            } else if (re == 1002) {
                                // Code 1002 also clears the draft but opens the board page with
                                // boardId under "ID"; any other code only shows the message and
                                // keeps both the draft and this screen.
                                utils.setMessageShow(content,
                                        message);
                                spf.edit().clear()
                                        .commit();
                                Intent intent = new Intent(
                                        BbsFatieActicity.this,
                                        BbsBankuaiInformationActivity.class);
                                intent.putExtra("ID",
                                        boardId);
                                intent.putExtra(
                                        "isWenShi",
                                        fromWenShiBan);
                                startActivity(intent);
                                finish();

                            } else {
                                CustomToast
                                        .showToast(
                                                BbsFatieActicity.this.activity,
                                                message);
                            }
                        }

                        // Closes the progress dialog shown before the request once the request
                        // finishes, whether it succeeded or failed.
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(
                                Throwable error) {
                            super.onFailure(error);
                            utils.showConnectFail(error);
                        }
                    }, activity);
                }
            }

        });

        if (boardName != null && !boardName.equals("")) {
            bankuaiTitle.setText(boardName);
        }
        // The list under the form shows the props picked in TiebaDaojuActivity, not all available
        // ones.
        listview.setAdapter(daojuAdapter);

        // Touching either text field closes the smiley and other panels and shows the location
        // row; returning false lets the field still take the touch for focus and cursor placement.
        title.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                replyBottomTool.hideAll();
                replyBottomTool.showLocationLayout();
                return false;
            }
        });
        content.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                replyBottomTool.hideAll();
                replyBottomTool.showLocationLayout();
                return false;
            }
        });

        // The dialog is shared: the back arrow, the back key and the no-props row each install
        // their own submit action right before showing it, and the last one installed is what
        // runs.
        returnDialog
                .setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
                    @Override
                    public void onSubmit() {
                        // 将数据保存到sp里面
                        spf.edit().putString("title", title.getText().toString()).commit();
                        spf.edit()
                                .putString("content",
                                        content.getText().toString())
                                .commit();

                        finish();
                    }
                });
        // Fetches the user's props once at startup; daojuHandler parses them into dataDaoju and
        // shows the matching row.
        HttpParamsTool.Post(creatParamsDaoju(), daojuHandler, this);
    }

    // 将字符转为表情
    private void setEdittextBiaoQing(String imagePath){
        // Replaces the content with a spanned version in which smiley codes become images; empty
        // text leaves the field untouched, and setText moves the cursor to the start.
        if(!TextUtils.isEmpty(imagePath)){
            content.setText(parser.addSmileySpans(imagePath,false));
        }
    }

    /**
     * Adapter listing the selected props held in selData.
     */
    private DaojuAdapter daojuAdapter;
    /**
     * The "Count" string from the props reply, shown as "N个可用" when the list is not empty.
     */
    private String daojuCount = "";
    /**
     * Every available prop parsed from the reply; the user's pick comes back separately into
     * selData.
     */
    private List<TiebaDaojuInfo> dataDaoju = new ArrayList<TiebaDaojuInfo>();

    /**
     * On success the reply is parsed first so daojuSet sees the filled list; on failure only the
     * connection message appears and both rows stay hidden.
     */
    private PostHandler daojuHandler = new PostHandler() {
        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            parserResultDaoju(content);
            daojuSet();
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            utils.showConnectFail(error);
        }
    };

    /**
     * With any props, the count row opens TiebaDaojuActivity with the full list; with none, the
     * empty row asks for confirmation and then opens MallMainActivity and closes this screen
     * without saving a draft.
     */
    private void daojuSet() {
        if (dataDaoju.size() > 0) {
            daojuYes.setVisibility(View.VISIBLE);
            daojuNum.setText(daojuCount + "个可用");
            daojuYes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity,
                            TiebaDaojuActivity.class);
                    intent.putExtra("data", (Serializable) dataDaoju);
                    // The picked props come back with result code 300, which onActivityResult
                    // copies into selData.
                    BbsFatieActicity.this.startActivityForResult(intent, 100);
                }
            });
        } else {
            daojuNo.setVisibility(View.VISIBLE);
            daojuNo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnDialog
                            .setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

                                @Override
                                public void onSubmit() {
                                    Intent intent = new Intent(
                                            activity,
                                            MallMainActivity.class);
                                    BbsFatieActicity.this.startActivity(intent);
                                    finish();
                                }
                            });
                    returnDialog.show();
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 10 returning 11 hides the location row.
        if (requestCode == 10 && resultCode == 11) {// 表示隐藏地址布局
            replyBottomTool.hideLocationLayout();
        }

        // Request 0 returns a single photo for the post.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    replyBottomTool.setOnePhoto(data);
                    break;
                default:
                    break;
            }
        }
        // Request 1719 is the picture option image chooser; the chosen local path is stored in the
        // row at once, then ImagePostAsyncTask uploads it and reports through handler, which keeps
        // or clears the row's image.
        if (200 == resultCode && requestCode == 1719) {
            String path = data.getStringExtra("file");
            picFirstItem.get(clickLocation).setImgUrl(path);
            dialog.show();
            // 上传图片
            ImagePostAsyncTask imagePostAsyncTask = new ImagePostAsyncTask(this,
                    picVoteArgs, clickLocation, handler, progressBar,
                    black, path,
                    "filesrc=app_bbs&sw=300&sh=225&mw=500&mode=s&mmode=w&print=0",
                    true);
            imagePostAsyncTask.execute("");
        }
        // Request 1719 is excluded so a picture option image is not also attached to the post
        // body; result 1000 carries several photos and 200 a single one.
        if (resultCode == 1000 && requestCode != 1719)// 如果是多张图片
        {
            replyBottomTool.setSomePhoto(data);
        }
        if (resultCode == 200 && requestCode != 1719)// 处理一张图片的情况的返回结果
        {
            replyBottomTool.setOnePhoto(data);
        }

        // Result 300 replaces the selected props with the list returned by TiebaDaojuActivity.
        if (resultCode == 300) {
            selData.clear();
            selData.addAll((ArrayList<TiebaDaojuInfo>) data.getExtras()
                    .getSerializable("data"));
            daojuAdapter.notifyDataSetChanged();
        }

        // Result 100 carries the chosen friends for mentions; the previously appended mention text
        // is removed from the content first, so picking again replaces the mentions instead of
        // adding a second copy.
        if (resultCode == 100) {
            selFriend.clear();
            selFriend.addAll((ArrayList<TiebaFriendInfo>) data.getExtras()
                    .getSerializable("data"));
            // 先移除@的人
            content.setText(content.getText().toString()
                    .replace(aiteStr, ""));
            // Rebuilds the mention text, e.g. friends with role names A and B give "@A @B ", which
            // is appended and remembered so the next pick can strip it.
            aiteStr = "";
            for (int j = 0; j < selFriend.size(); j++) {
                aiteStr += "@" + selFriend.get(j).getRoleName() + " ";
            }
            content.append(aiteStr);
            setEdittextBiaoQing(content.getText().toString());
        }
    }

    /**
     * The exact text last appended for mentions; it has to match what is in the content for the
     * replace in onActivityResult to remove it.
     */
    String aiteStr = "";// 已经选择的好友列表
    /**
     * The mentioned users; creatParamsSend turns them into the atUserName and atname fields.
     */
    private List<TiebaFriendInfo> selFriend = new ArrayList<TiebaFriendInfo>();
    private List<TiebaDaojuInfo> selData = new ArrayList<TiebaDaojuInfo>();
    /**
     * spfFa is the "timefa" store and spf the "fabu" draft store, both opened in onCreate.
     */
    private SharedPreferences spfFa, spf;

    /**
     * Builds a new dialog on every call, sized to the screen width and the screen height minus
     * 150dp, with six tabs on the left and the board list on the right; tab 0, the follows list,
     * is selected and loaded first.
     */
    private void showDialog() {
        adapter.notifyDataSetChanged();
        Maindialog = new Dialog(this,
                R.style.Theme_dialog);
        View view = LayoutInflater.from(activity).inflate(
                R.layout.bbs_fatie_dialog_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                CcooApp.mScreenWidth, CcooApp.mScreenHeight
                - utils.dip2px(150));
        LinearLayout layout = (LinearLayout) view
                .findViewById(R.id.layout);
        layout.setLayoutParams(params);
        leftLayout = (LinearLayout) view
                .findViewById(R.id.bbs_fragment_left);
        mainListview = (ListView) view
                .findViewById(R.id.bbs_fragment_listview);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Maindialog.dismiss();
            }
        });

        // position is copied into a final local so each tab's click handler keeps its own index.
        for (int i = 0; i < 6; i++) {
            final int position = i;
            View view2 = LayoutInflater.from(this).inflate(
                    R.layout.bbs_fragment_daohang_layout, null);
            view2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    setDaohangState(position);
                }
            });
            // The titles field is reassigned for each tab, so after the loop it points at the last
            // tab's title.
            titles = (TextView) view2.findViewById(R.id.title);
            switch (i) {
                case 0:
                    titles.setText("我的关注");
                    break;
                case 1:
                    titles.setText("百姓事");
                    break;
                case 2:
                    titles.setText("兴趣圈");
                    break;

                case 3:
                    titles.setText("生活馆");
                    break;
                case 4:
                    titles.setText("问事帮");
                    break;
                case 5:
                    titles.setText("找客服");
                    break;

                default:
                    break;
            }
            leftLayout.addView(view2);
        }

        // Highlights the first tab and starts loading its list before the dialog is shown.
        setDaohangState(0);

        mainListview.setAdapter(adapter);
        Maindialog.setContentView(view);
        Maindialog.setCanceledOnTouchOutside(true);
        // The window animation and position are set on the dialog's window before show so it opens
        // with the menu animation.
        Window window = Maindialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();

        // 设置显示位置
        wl.x = 0;
        // y is offset by the display height and the width set to the screen width, pushing the
        // dialog down to the bottom edge across the full width.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        // 设置窗口大小
        wl.width = CcooApp.mScreenWidth;

        Maindialog.onWindowAttributesChanged(wl);
        Maindialog.setCanceledOnTouchOutside(true);
        Maindialog.show();
    }

    // 更改状态
    private void setDaohangState(int position) {
        // The chosen tab gets 17sp red text, a white background and line1; every other tab gets
        // 16sp grey text, the color_f0 background and line2 and line3.
        for (int i = 0; i < leftLayout.getChildCount(); i++) {
            View view = leftLayout.getChildAt(i);
            TextView title = (TextView) view.findViewById(R.id.title);
            LinearLayout layout = (LinearLayout) view
                    .findViewById(R.id.layout);
            TextView line1 = (TextView) view.findViewById(R.id.oneline);
            TextView line2 = (TextView) view.findViewById(R.id.twoline);
            TextView line3 = (TextView) view
                    .findViewById(R.id.threeline);
            if (i == position) {
                title.setTextSize(17);
                title.setTextColor(getResources().getColor(R.color.red_text));
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                layout.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                title.setTextSize(16);
                title.setTextColor(getResources().getColor(R.color.color_999));
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
                layout.setBackgroundColor(getResources().getColor(R.color.color_f0));
            }
        }
        // Each tab shows its cached list if it has entries, otherwise shows the progress dialog
        // and fetches; e.g. the first tap on tab 2 posts creatParams(2) and twoHandler fills
        // twoList, while a later tap copies twoList into list with no request.
        switch (position) {
            case 0:
                isWoDeGuanZhu=true;
                if (guanList.size() == 0) {
                    dialog.show();
                    HttpParamsTool.Post(creatParamsGuanList(),
                            guanHandler, activity);
                } else {
                    list.clear();
                    list.addAll(guanList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                isWoDeGuanZhu=false;
                if (oneList.size() == 0) {
                    dialog.show();
                    HttpParamsTool.Post(creatParams(1), oneHandler, activity);
                } else {
                    list.clear();
                    list.addAll(oneList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                isWoDeGuanZhu=false;
                if (twoList.size() == 0) {
                    dialog.show();
                    HttpParamsTool
                            .Post(creatParams(2), twoHandler, activity);
                } else {
                    list.clear();
                    list.addAll(twoList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 3:
                isWoDeGuanZhu=false;
                if (threeList.size() == 0) {
                    dialog.show();
                    HttpParamsTool.Post(creatParams(3), threeHandler,
                            activity);
                } else {
                    list.clear();
                    list.addAll(threeList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 4:
                isWoDeGuanZhu=false;
                if (fourList.size() == 0) {
                    dialog.show();
                    HttpParamsTool
                            .Post(creatParams(4), fourHandler, activity);
                } else {
                    list.clear();
                    list.addAll(fourList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 5:
                isWoDeGuanZhu=false;
                if (fiveList.size() == 0) {
                    dialog.show();
                    HttpParamsTool
                            .Post(creatParams(5), fiveHandler, activity);
                } else {
                    list.clear();
                    list.addAll(fiveList);
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Follows-tab handler; it overrides the one-argument onSuccess, unlike the other tab handlers,
     * and fills guanList through parserResult with 6 before copying it into list.
     */
    private PostHandler guanHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            parserResult(content, 6);
            list.clear();
            list.addAll(guanList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFinish() {
            dialog.dismiss();
        }

        @Override
        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
        }
    };
    /**
     * Handlers for tabs 1 to 5 share this shape: parse into the tab's cache, copy it into list,
     * redraw the dialog, and close the progress dialog when the request finishes.
     */
    private PostHandler oneHandler = new PostHandler() {
        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            parserResult(content, 1);
            list.clear();
            list.addAll(oneList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFinish() {
            dialog.dismiss();
        }

        @Override
        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
        }
    };
    private PostHandler twoHandler = new PostHandler() {
        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            parserResult(content, 2);
            list.clear();
            list.addAll(twoList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFinish() {
            dialog.dismiss();
        }

        @Override
        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
        }
    };
    private PostHandler threeHandler = new PostHandler() {
        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            parserResult(content, 3);
            list.clear();
            list.addAll(threeList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFinish() {
            dialog.dismiss();
        }

        @Override
        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
        }
    };
    private PostHandler fourHandler = new PostHandler() {
        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            parserResult(content, 4);
            list.clear();
            list.addAll(fourList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFinish() {
            dialog.dismiss();
        }

        @Override
        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
        }
    };
    private PostHandler fiveHandler = new PostHandler() {
        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            parserResult(content, 5);
            list.clear();
            list.addAll(fiveList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFinish() {
            dialog.dismiss();
        }

        @Override
        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
        }
    };

    /**
     * Builds the request for one tab's boards: de is the tab number 1 to 5, sent as type, asking
     * for the first page of 50 boards for the current city.
     */
    private String creatParams(int de) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteId", utils.getCityId());
            jo.put("type", de);
            jo.put("pageIndex", 1);
            jo.put("pageSize", 50);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetBoardListBySiteId",
                jo);
        return params;
    }

    /**
     * Requests the boards the current user follows in the current city, with no paging fields.
     */
    private String creatParamsGuanList() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteId", utils.getCityId());
            jo.put("userName", utils.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetBoardInfoListByUser",
                jo);
        return params;
    }

    /**
     * Requests the first 50 props of the current user.
     */
    private String creatParamsDaoju() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("uSiteId", utils.getouSiteID());
            jo.put("userId", utils.getUserIDInt());
            jo.put("pageIndex", 1);
            jo.put("pageSize", 50);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam(
                "PHSocket_GetUserFunctionPropertyList", jo);
        return params;
    }

    /**
     * Reads "Count" and the "ServerInfo" array and appends one TiebaDaojuInfo per element to
     * dataDaoju; a missing key stops parsing at that point, keeping entries already added.
     */
    private void parserResultDaoju(String result) {
        if (result != null) {
            try {
                JSONObject jo;
                jo = new JSONObject(result);
                // Read first, so a reply without "Count" adds no props at all.
                daojuCount = jo.getString("Count");
                if (jo.getString("ServerInfo") != null) {
                    JSONArray array = jo.getJSONArray("ServerInfo");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject info = array.getJSONObject(i);
                            String Id = info.getString("Id");
                            String Title = info.getString("Title");
                            String Images = info.getString("Images");
                            String Description = info.getString("Description");
                            String Amount = info.getString("Amount");

                            TiebaDaojuInfo in = new TiebaDaojuInfo(Id, Title,
                                    Images, Description, Amount);
                            dataDaoju.add(in);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads the "ServerInfo" array the same way as parserResultDaoju, but each element becomes a
     * BbsBankuaiInfo added to the cache chosen by num: 1 to 5 for the tabs and 6 for follows; any
     * other number parses and drops the entries.
     */
    private void parserResult(String result, int num) {
        if (result != null) {
            try {
                JSONObject jo;
                jo = new JSONObject(result);
                if (jo.getString("ServerInfo") != null) {
                    JSONArray array = jo.getJSONArray("ServerInfo");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject info = array.getJSONObject(i);
                            String BoardId = info.getString("BoardId");
                            String BoardName = info.getString("BoardName");
                            String Description = info
                                    .getString("Description");
                            // ParentId is optional and becomes an empty string when absent, which
                            // the board click handlers treat like a parent other than 99.
                            String ParentId = info.optString("ParentId");
                            String Icon = info.getString("Icon");
                            String FollowNum = info.getString("FollowNum");
                            // The parent name is not read from the reply and is stored empty.
                            String ParentName = "";
                            BbsBankuaiInfo in = new BbsBankuaiInfo(
                                    BoardId, BoardName, Description, Icon,
                                    FollowNum, ParentName, ParentId);
                            switch (num) {
                                case 1:
                                    oneList.add(in);
                                    break;
                                case 2:
                                    twoList.add(in);
                                    break;
                                case 3:
                                    threeList.add(in);
                                    break;
                                case 4:
                                    fourList.add(in);
                                    break;
                                case 5:
                                    fiveList.add(in);
                                    break;
                                case 6:
                                    guanList.add(in);
                                    break;

                                default:
                                    break;
                            }

                        }
                    }
                }
            } catch (Exception e) {
                Log.i("数据解析异常", e.toString());
            }
        }
    }


    /**
     * Builds the PHSocket_SetTopicInfoAdd request. dashangDigital is the bottom tool's text and
     * images the attached image paths; vote fields, mentions, location and prop ids are taken from
     * the screen's state at call time.
     */
    private String creatParamsSend(String dashangDigital, List<String> images) {
        JSONObject jo = new JSONObject();
        String image = "";
        // Images are joined with "|", e.g. ["a.jpg","b.jpg"] becomes "a.jpg|b.jpg", and an empty
        // list gives "".
        for (int i = 0; i < images.size(); i++) {
            if (i == 0) {
                image = images.get(i);
            } else {
                image += "|" + images.get(i);
            }
        }
        try {
            //文史版需要传赏币，为空时传0
            if (isWenShi == 1) {
                // For a coin post an empty amount sends 0; non-numeric text makes parseInt throw
                // NumberFormatException, which the JSONException handler here does not catch.
                if (dashangDigital != null && !"".equals(dashangDigital)) {
                    jo.put("coin", Integer.parseInt(dashangDigital));
                } else {
                    jo.put("coin", 0);
                }

            }
            // For a plain post jos stays null, and putting null into a JSONObject removes the key,
            // so voteInfo is left out of the payload.
            JSONObject jos = null;
            if (isVote) {
                jos = new JSONObject();
                jos.put("vType", vType);
                voteOption = "";
                // Text options become "text|" each, e.g. ["Red","Blue"] gives "Red|Blue|"; picture
                // options become "description,value|" for rows with a non-blank description and an
                // upload value other than the empty string.
                if (vType == 0) {
                    for (int i = 0; i < textFirstItem2.size(); i++) {
                        voteOption += textFirstItem2.get(i) + "|";
                    }
                } else {
                    for (int i = 0; i < picFirstItem.size(); i++) {
                        if (!"".equals(picFirstItem.get(i).getDescriptive().trim())&&!"".equals(picVoteArgs.get(i))) {
                            voteOption += picFirstItem.get(i).getDescriptive().trim()+","+picVoteArgs.get(i) + "|";
                        }
                    }
                }
                // Drops the trailing "|"; at least one option must have been added, since an empty
                // string would make substring(0, -1) throw.
                jos.put("voteOption", voteOption.substring(0,voteOption.length() - 1));
                // vMemo is the trimmed result note, voteType 0 for single or 1 for multiple
                // choice, and vDays the duration in days picked in the popup.
                jos.put("vMemo", mvote_session.getText().toString().trim());
                jos.put("voteType", voteType);
                jos.put("vDays", vDays);
            }
            jo.put("voteInfo", jos);

            jo.put("siteID", utils.getCityId());
            jo.put("userName", utils.getUserName());
            jo.put("usiteID", utils.getCityId());
            jo.put("roleName", utils.getRoleName());
            jo.put("uID", utils.getUserID());
            jo.put("boardID", boardId);
            jo.put("title", title.getText().toString());
            jo.put("content", content.getText().toString().trim());
            // lastTime is the server time saved after the last accepted post, or a fixed default
            // before any post has been accepted.
            jo.put("lastTime", spfFa.getString("time",
                    "2014-02-10 11:54:01"));
            jo.put("IP", CcooApp.ip);
            jo.put("Post", 1235);
            jo.put("images", image);
            String aite = "";
            String atAll = "";
            // Mentions become two fields, e.g. users u1 and u2 give atUserName "u1|u2" and atname
            // "id1,u1,role1|id2,u2,role2".
            for (int k = 0; k < selFriend.size(); k++) {
                if (k == 0) {
                    aite = selFriend.get(k).getUserName();
                    atAll = selFriend.get(k).getUserID() + ","
                            + selFriend.get(k).getUserName() + ","
                            + selFriend.get(k).getRoleName();
                } else {
                    aite += "|" + selFriend.get(k).getUserName();
                    atAll += "|" + selFriend.get(k).getUserID() + ","
                            + selFriend.get(k).getUserName() + ","
                            + selFriend.get(k).getRoleName();
                }
            }
            jo.put("atUserName", aite);
            jo.put("atname", atAll);

            jo.put("isMobile", 2);

            // The location row's tag "1" means no address is shown, so the map fields go empty;
            // otherwise the app's current address and "lat,lon" are sent.
            if (replyBottomTool.locationLayout.getTag().toString()
                    .equals("1")) {// 现在无地址显示
                jo.put("mapName", "");
                jo.put("mapPoint", "");
            } else {// 现在有地址显示
                jo.put("mapName", CcooApp.address);
                jo.put("mapPoint", CcooApp.lat + "," + CcooApp.lon);
            }
            // Selected prop ids joined with commas, e.g. "3,7".
            String str = "";
            for (int i = 0; i < selData.size(); i++) {
                if (i == 0) {
                    str = selData.get(i).getId() + "";
                } else {
                    str += "," + selData.get(i).getId();
                }
            }
            jo.put("vcID", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam(
                "PHSocket_SetTopicInfoAdd", jo);
        return params;

    }


    /**
     * Rows for selData; the delete icon removes that prop from the selection and redraws at once.
     */
    private class DaojuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return selData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView when given one but binds the title, description and delete listener
         * for the current position every time.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.tieba_daoju_item, null);
            }

            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView content = (TextView) convertView.findViewById(R.id.content);
            ImageView delete = (ImageView) convertView.findViewById(R.id.delete);
            TiebaDaojuInfo info = selData.get(position);
            title.setText(info.getTitle());
            content.setText("(" + info.getDescription() + ")");

            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selData.remove(position);
                    daojuAdapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }


    /**
     * Board rows for the picker dialog; a new row view is inflated on every call instead of
     * reusing convertView.
     */
    private class DialogAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View view = LayoutInflater.from(activity).inflate(
                    R.layout.bbs_fatie_dialog_item, null);
            ImageView image = (ImageView) view
                    .findViewById(R.id.imageview);
            TextView title = (TextView) view.findViewById(R.id.title);
            ImageLoaderTools.loadCommenImage(list.get(position)
                    .getIcon(), image);

            title.setText(list.get(position).getBoardName());

            // The checkbox shows whether this board is the one currently held in boardId; BoardId
            // must be numeric or parseInt throws.
            final CheckBox check = (CheckBox) view.findViewById(R.id.check);
            if(boardId == Integer.parseInt(list.get(position).getBoardId())){
                check.setChecked(true);
            }else {
                check.setChecked(false );
            }


            // Tapping the row or its checkbox does the same work: store the board id and name, set
            // the coin mode from the parent id, and close the dialog.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    check.setChecked(true);
                    boardId = Integer.parseInt(list.get(position)
                            .getBoardId());
                    bankuaiTitle
                            .setText(list.get(position).getBoardName());
                    System.out.println("此时的ParentID"
                            + list.get(position).getParentId());
                    // Parent id 99 switches coin mode on (isWenShi 1, fromWenShiBan true); any
                    // other number, an empty value or the literal "null" gives isWenShi 2.
                    if (!"".equals(list.get(position).getParentId())
                            && list.get(position).getParentId() != null
                            && !"null".equals(list.get(position)
                            .getParentId())) {
                        int parentID = Integer.parseInt(list.get(
                                position).getParentId());
                        if (99 == parentID) {
                            fromWenShiBan = true;
                            isWenShi = 1;
                            replyBottomTool.setViewVisiable(isWenShi);
                        } else {
                            fromWenShiBan = false;
                            isWenShi = 2;
                            replyBottomTool.setViewVisiable(isWenShi);
                        }
                    } else {
                        fromWenShiBan = false;
                        isWenShi = 2;
                        replyBottomTool.setViewVisiable(isWenShi);
                    }
                    Maindialog.dismiss();
                }
            });
            check.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    boardId = Integer.parseInt(list.get(position)
                            .getBoardId());
                    bankuaiTitle
                            .setText(list.get(position).getBoardName());
                    System.out.println("此时的ParentID"
                            + list.get(position).getParentId());
                    if (!"".equals(list.get(position).getParentId())
                            && list.get(position).getParentId() != null
                            && !"null".equals(list.get(position)
                            .getParentId())) {
                        int parentID = Integer.parseInt(list.get(
                                position).getParentId());
                        if (99 == parentID) {
                            isWenShi = 1;
                            replyBottomTool.setViewVisiable(isWenShi);
                            fromWenShiBan = true;
                        } else {
                            fromWenShiBan = false;
                            isWenShi = 2;
                            replyBottomTool.setViewVisiable(isWenShi);
                        }
                    } else {
                        fromWenShiBan = false;
                        isWenShi = 2;
                        replyBottomTool.setViewVisiable(isWenShi);
                    }
                    Maindialog.dismiss();
                }
            });

            return view;
        }
    }

    /**
     * The back key mirrors the back arrow when either field has text and returns true so the
     * default back action does not also run; with both fields empty the normal back applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!title.getText().toString().equals("")
                    || !content.getText().toString().equals("")) {
                returnDialog
                        .setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
                            @Override
                            public void onSubmit() {
                                // 将数据保存到sp里面
                                spf.edit()
                                        .putString("title", title.getText().toString())
                                        .commit();
                                spf.edit()
                                        .putString("content",
                                                content.getText().toString())
                                        .commit();

                                finish();
                            }
                        });
                returnDialog.show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Click handler for the vote widgets, registered by showVoteChoise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switching mode shows one option list and hides the other; vType and voteOption are
            // set with it, and the hidden list keeps its entries.
            case R.id.mtextvote:
                isTextVote = true;
                mtextvote.setTextColor(Color.RED);
                mpicvote.setTextColor(Color.parseColor("#666666"));
                textvote_choise_item.setVisibility(View.VISIBLE);
                textvote_listview.setVisibility(View.VISIBLE);
                picvote_choise_item.setVisibility(View.GONE);
                picvote_listview.setVisibility(View.GONE);
                vType = 0;
                voteOption = "";
                break;
            case R.id.mpicvote:
                isTextVote = false;
                mpicvote.setTextColor(Color.RED);
                mtextvote.setTextColor(Color.parseColor("#666666"));
                textvote_choise_item.setVisibility(View.GONE);
                textvote_listview.setVisibility(View.GONE);
                picvote_choise_item.setVisibility(View.VISIBLE);
                picvote_listview.setVisibility(View.VISIBLE);
                vType = 1;
                voteOption = "";
                break;
            // Adds an empty option to whichever list is active, up to 12 rows; the text list grows
            // in both textFirstItem and textFirstItem2 so their indices stay aligned.
            case R.id.add_vote_choice:
                if (isTextVote) {
                    if (textFirstItem.size() >= 12) {
                        Toast.makeText(this, "最多可设置12项~", Toast.LENGTH_SHORT).show();
                    } else {
                        textFirstItem.add("选项");
                        textFirstItem2.add("");
                        huoqujiaodian = true;
                        textVoteAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (picFirstItem.size() >= 12) {
                        Toast.makeText(this, "最多可设置12项~", Toast.LENGTH_SHORT).show();
                    } else {
                        PicVoteBean picVoteBean = new PicVoteBean("", "");
                        picFirstItem.add(picVoteBean);
                        huoqujiaodian = true;
                        picVoteAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // Both settings open the popup over the dimmed background; the popup's dismiss
            // listener hides the background again.
            case R.id.vote_type:
                showPopup(1);
                fatie_bg.setVisibility(View.VISIBLE);
                break;
            case R.id.vote_keeptime:
                showPopup(2);
                fatie_bg.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh popup each call: type 1 offers single or multiple choice, type 2 the vote
     * duration, type 3 the post kind; all five buttons get listeners, but only those made visible
     * for the type can be tapped.
     */
    private void showPopup(final int type) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View username = inflater.inflate(R.layout.vote_type_popup, null);
        final LinearLayout layout1 = (LinearLayout) username.findViewById(R.id.layout1);
        TextView vote_type = (TextView) username.findViewById(R.id.vote_type);
        TextView one = (TextView) username.findViewById(R.id.sigle_selection_btn);
        TextView two = (TextView) username.findViewById(R.id.multi_btn);
        TextView three = (TextView) username.findViewById(R.id.multi_btn2);
        TextView four = (TextView) username.findViewById(R.id.multi_btn3);
        TextView five = (TextView) username.findViewById(R.id.multi_btn4);
        TextView line1 = (TextView) username.findViewById(R.id.line1);
        TextView line2 = (TextView) username.findViewById(R.id.line2);
        TextView line3 = (TextView) username.findViewById(R.id.line3);
        final LinearLayout layout2 = (LinearLayout) username.findViewById(R.id.zidingyipopup);
        TextView title = (TextView) username.findViewById(R.id.title);
        final EditText edit_days = (EditText) username.findViewById(R.id.edit_days);
        TextView cancel_btn = (TextView) username.findViewById(R.id.cancel_btn);
        TextView queren_btn = (TextView) username.findViewById(R.id.queren_btn);
        if (type == 1) {
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            vote_type.setText("投票类型");
            one.setText("单选");
            two.setText("多选");
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
            four.setVisibility(View.GONE);
            five.setVisibility(View.GONE);
        } else if (type == 2) {
            vote_type.setText("投票时间");
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.VISIBLE);
            five.setVisibility(View.VISIBLE);
            one.setText("一天");
            two.setText("三天");
            three.setText("一周");
            four.setText("一月");
            five.setText("自定义");
        } else if (type == 3) {
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            vote_type.setText("请选择发帖类型");
            vote_type.setTextSize(utils.dip2px(8));
            vote_type.setTextColor(Color.parseColor("#999999"));
            one.setText("主题贴");
            two.setText("投票贴");
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
            four.setVisibility(View.GONE);
            five.setVisibility(View.GONE);
        }

        // First button: single choice (voteType 0), one day (vDays 1), or a plain post, which
        // opens the board dialog and hides the vote section.
        one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    isSingleSelection = true;
                    vote_type_item.setText("单选");
                    voteType = 0;
                } else if (type == 2) {
                    vote_keeptime_item.setText("一天");
                    vDays = 1;
                } else if (type == 3) {
                    showDialog();
                    closeVoteChoise();
                    isVote=false;
                }
                popupWindow.dismiss();
            }
        });
        // Second button: multiple choice (voteType 1), three days (vDays 3), or a vote post, which
        // rebuilds the option lists, opens the board dialog and sets isVote.
        two.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    isSingleSelection = false;
                    vote_type_item.setText("多选");
                    voteType = 1;
                } else if (type == 2) {
                    vote_keeptime_item.setText("三天");
                    vDays = 3;
                } else if (type == 3) {
                    //初始化投票选项
                    showVoteChoise();
                    showDialog();
                    isVote=true;
                }
                popupWindow.dismiss();
            }
        });
        // The third and fourth buttons appear only for durations: one week sets 7 days and one
        // month 30.
        three.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isSingleSelection = false;
                vote_keeptime_item.setText("一周");
                vDays = 7;
                popupWindow.dismiss();
            }
        });
        four.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isSingleSelection = false;
                vote_keeptime_item.setText("一月");
                vDays = 30;
                popupWindow.dismiss();
            }
        });
        // The custom button swaps the choice list for the day input and leaves the popup open.
        five.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isSingleSelection = false;
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
            }
        });
        cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        queren_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is refused and a leading 0 such as "05" is refused; otherwise "15"
                // sets vDays to 15 and the label to "15天". A non-digit first character or a value
                // beyond int range makes parseInt throw.
                if (edit_days.getText().toString().trim().length() == 0) {
                    Toast.makeText(BbsFatieActicity.this, "请输入天数~", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(edit_days.getText().toString().trim().substring(0, 1)) == 0) {
                    Toast.makeText(BbsFatieActicity.this, "首位不能为零~", Toast.LENGTH_SHORT).show();
                } else {
                    vote_keeptime_item.setText(edit_days.getText().toString().trim()+ "天");
                    vDays = Integer.parseInt(edit_days.getText().toString().trim());
                    vote_keeptime.setFocusable(true);
                    vote_keeptime.requestFocus();
                    popupWindow.dismiss();
                }
            }
        });

        // Focusable with a background drawable so an outside touch or the back key closes the
        // popup.
        popupWindow = new PopupWindow(username,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);// 获取焦点，这样就可以响应back事件，dismiss PopupWindow
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                fatie_bg.setVisibility(View.GONE);
            }
        });
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(username, Gravity.CENTER, 0, 0);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * Resets the vote state: three blank text options and two blank picture options, fresh
     * adapters, text mode shown, vote hints on title and content, and this activity as click
     * listener for the vote widgets; options entered before are discarded.
     */
    private void showVoteChoise() {
        textFirstItem = new ArrayList<String>();
        textFirstItem2 = new ArrayList<String>();
        textFirstItem.add("选项");
        textFirstItem2.add("");
        textFirstItem.add("选项");
        textFirstItem2.add("");
        textFirstItem.add("选项");
        textFirstItem2.add("");

        picFirstItem = new ArrayList<PicVoteBean>();
        PicVoteBean picVoteBean = new PicVoteBean("", "");
        PicVoteBean picVoteBean2 = new PicVoteBean("", "");

        picFirstItem.add(picVoteBean);
        picFirstItem.add(picVoteBean2);
        isvotenote.setVisibility(View.VISIBLE);
        mvoteinstruction.setVisibility(View.VISIBLE);
        mvotenote_bottom.setVisibility(View.VISIBLE);
        textvote_choise_item.setVisibility(View.VISIBLE);
        textvote_listview.setVisibility(View.VISIBLE);
        textVoteAdapter = new MyTextVoteAdapter();
        textvote_listview.setAdapter(textVoteAdapter);
        picVoteAdapter = new MyPicVoteAdapter();
        picvote_listview.setAdapter(picVoteAdapter);

        picvote_choise_item.setVisibility(View.GONE);
        picvote_listview.setVisibility(View.GONE);

        //更改帖子发布标题提示
        title.setHint("投票主题");
        content.setHint("投票内容描述");

        mtextvote.setTextColor(Color.RED);
        mtextvote.setOnClickListener(this);
        mpicvote.setOnClickListener(this);
        add_vote_choice.setOnClickListener(this);
        vote_type.setOnClickListener(this);
        vote_keeptime.setOnClickListener(this);

        mvoteinstruction_title.setOnClickListener(this);
    }

    /**
     * Hides the vote section and restores the plain hints; the option lists and adapters are left
     * as they are.
     */
    private void closeVoteChoise() {
        isvotenote.setVisibility(View.GONE);
        mvoteinstruction.setVisibility(View.GONE);
        mvotenote_bottom.setVisibility(View.GONE);
        //更改帖子发布标题提示
        title.setHint("标题");
        content.setHint("内容");
        textvote_choise_item.setVisibility(View.GONE);
        picvote_choise_item.setVisibility(View.GONE);
    }

    //投票帖交互提交判断
    private boolean tijiaojisuan(boolean isWenZi) {
        // Both lists must hold at least two entries whatever the mode; then the active mode's rows
        // are checked in order and the first incomplete row is scrolled to with a message.
        int b = 0;
        if (textFirstItem2.size() > 1 && picFirstItem.size() > 1) {
            if (isWenZi) {
                for (int i = 0; i < textFirstItem2.size(); i++) {
                    // The text stored per row is trimmed, so a row of spaces counts as empty here.
                    if ("".equals(textFirstItem2.get(i))) {
                        textvote_listview.setSelection(i);
                        Toast.makeText(BbsFatieActicity.this, "所有选项不能为空~", Toast.LENGTH_SHORT).show();
                        return false;
                    } else {
                        b++;
                    }
                }
            } else {
                for (int i = 0; i < picFirstItem.size(); i++) {
                    // A picture row needs both a description and an image: "Cat" without an image
                    // gives the image message, an image without a name gives the name message, and
                    // a row with neither asks for option content.
                    if ("".equals(picFirstItem.get(i).getDescriptive())||"".equals(picFirstItem.get(i).getImgUrl())) {
                        if ("".equals(picFirstItem.get(i).getDescriptive())&&!"".equals(picFirstItem.get(i).getImgUrl())){
                            Toast.makeText(BbsFatieActicity.this,"选项名称不能为空~",Toast.LENGTH_SHORT).show();
                            picvote_listview.setSelection(i);
                            return false;
                        }else if(!"".equals(picFirstItem.get(i).getDescriptive())&&"".equals(picFirstItem.get(i).getImgUrl())){
                            picvote_listview.setSelection(i);
                            Toast.makeText(BbsFatieActicity.this,"图片不能为空~",Toast.LENGTH_SHORT).show();
                            return false;
                        }else {
                            picvote_listview.setSelection(i);
                            Toast.makeText(BbsFatieActicity.this,"请添加投票选项内容~",Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    } else {
                        b++;
                    }
                }
            }
        } else {
            // Reached when either list has fewer than two entries.
            Toast.makeText(BbsFatieActicity.this, "最少有2个投票选项~ ", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Receives the upload result for the row in clickLocation: what -1 clears that row's image,
     * anything else sets it to the value stored in picVoteArgs for that row; then the list redraws
     * and the progress dialog closes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                picFirstItem.get(clickLocation).setImgUrl("");
            } else {
                picFirstItem.get(clickLocation).setImgUrl(
                        picVoteArgs.get(clickLocation));
            }
            picVoteAdapter.notifyDataSetChanged();
            dialog.dismiss();
        }
    };

    class TextVoteViewHolder {
        ImageView delete_img;
        EditText text_choice;
    }

    /**
     * Text option rows backed by textFirstItem and textFirstItem2, inflating a new row view on
     * every call.
     */
    class MyTextVoteAdapter extends BaseAdapter {

        public MyTextVoteAdapter() {
            editorValue.clear();
        }

        @Override
        public int getCount() {
            return textFirstItem2.size();
        }

        @Override
        public Object getItem(int position) {
            return textFirstItem2.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View view = LayoutInflater.from(BbsFatieActicity.this).inflate(
                    R.layout.textvote_listviewitem, null);
            final EditText text_choice = (EditText) view
                    .findViewById(R.id.text_choice);
            text_choice.setTag(position);
            delete_img = (ImageView) view.findViewById(R.id.delete_img);
            // Saved text is restored before the TextWatcher is attached, so restoring does not
            // write back; an empty row shows a numbered hint, e.g. position 0 gives "选项1:".
            if (!"".equals(textFirstItem2.get(position))) {
                text_choice.setText(textFirstItem2.get(position));
            } else {
                text_choice.setHint(textFirstItem.get(position) + (position + 1) + ":");
            }
            // Deleting keeps at least two rows and removes the entry from both lists so they stay
            // aligned.
            delete_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (textFirstItem.size() > 2) {
                        textFirstItem.remove(position);
                        textFirstItem2.remove(position);
                        textVoteAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(BbsFatieActicity.this, "至少需设置2个选项~", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            text_choice.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Replaces the entry at position by inserting the new text and removing the
                    // old one that moved up, e.g. ["a","b"] with row 0 changed to "x" becomes
                    // ["x","a","b"] and then ["x","b"].
                    textFirstItem2.add(position, s.toString().trim());
                    textFirstItem2.remove(position+1);
                }
            });
            // Once options have been added, drawing the last row focuses its input and opens the
            // keyboard.
            if (huoqujiaodian && position == textFirstItem.size() - 1) {
                text_choice.setFocusable(true);
                text_choice.requestFocus();
                text_choice.setFocusableInTouchMode(true);

                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(text_choice, 0);
            }
            return view;
        }

    }

    /**
     * Picture option rows backed by picFirstItem, inflating a new view on every call and keeping
     * the latest row's description field, overlay and progress bar in fields.
     */
    class MyPicVoteAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return picFirstItem.size();
        }

        @Override
        public Object getItem(int position) {
            return picFirstItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View view = LayoutInflater.from(BbsFatieActicity.this).inflate(
                    R.layout.picvote_listview_item, null);

            // The watcher is attached before the saved description is set below, so restoring the
            // text stores the same trimmed value back into the row.
            pic_script = (EditText) view.findViewById(R.id.pic_script);
            pic_script.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    picFirstItem.get(position).setDescriptive(s.toString().trim());
                }
            });


            RoundAngleImageView image = (RoundAngleImageView) view
                    .findViewById(R.id.image);
            // Remembers the tapped row and opens the image chooser for one image under request
            // 1719, which onActivityResult handles.
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BbsFatieActicity.this,
                            ImageChoseActivity.class);
                    intent.putExtra("number", 1);
                    intent.putExtra("flag", true);
                    clickLocation = position;
                    startActivityForResult(intent, 1719);
                }
            });

            // Overlay and progress bar start hidden; the upload task receives whichever views
            // these fields hold when it starts.
            black = (RoundAngleImageView) view.findViewById(R.id.black);
            black.setVisibility(View.GONE);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.GONE);

            ImageView delete = (ImageView) view.findViewById(R.id.delete_img);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps at least two rows; after removing a row the later picVoteArgs keys
                    // shift down, e.g. {0:a,1:b,2:c,3:d} with row 1 deleted becomes {0:a,1:c,2:d}.
                    if (picFirstItem.size() > 2) {
                        picFirstItem.remove(position);
                        picVoteArgs.remove(position);
                        for (int i = position; i < picFirstItem.size(); i++) {
                            String next = picVoteArgs.remove(i + 1);
                            if (next != null) {
                                picVoteArgs.put(i, next);
                            }
                        }
                        notifyDataSetChanged();
                    }else{
                        Toast.makeText(BbsFatieActicity.this, "至少需设置2个选项~", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            PicVoteBean picVoteBean = picFirstItem.get(position);
            // An empty description shows the length hint; otherwise the stored text is put back
            // into the field.
            if ("".equals(picVoteBean.getDescriptive().trim())) {
                pic_script.setHint("请输入10字以内描述");
            } else {
                pic_script.setText(picVoteBean.getDescriptive().trim());
            }

            // A stored image address is loaded into the row; an empty one clears the image.
            if (picVoteBean != null && !"".equals(picVoteBean.getImgUrl())) {
                ImageLoaderTools.loadCommenImage(picVoteBean.getImgUrl(),image);
            } else {
                image.setImageBitmap(null);
            }

            if (huoqujiaodian && position == picFirstItem.size() - 1) {
                pic_script.setFocusable(true);
                pic_script.requestFocus();
                pic_script.setFocusableInTouchMode(true);
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(pic_script, 0);
            }
            return view;
        }
    }
}
