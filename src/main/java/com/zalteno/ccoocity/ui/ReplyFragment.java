/*
 * Shows the replies to one news item in a paged list inside a fragment. onCreate sends the first
 * page request through SocketManager2, and the answers come back through MyHandler: message 0
 * carries a reply page, 1 a like result, and -1 or -2 a network failure. parserResult appends the
 * parsed replies to Replycons, which MyAdapter draws under a header built from the NewsInfoCon and
 * above a footer that shows either a loading row or an end marker. Scrolling to the bottom asks
 * for the next page, while a like or a call to the static setreplysum reloads from page 1. The
 * paging fields, the manager and the reply-count view are static, so every instance and
 * setreplysum share them.
 */
package com.zalteno.ccoocity.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.unity.NewsInfoCon;
import com.zalteno.ccoocity.unity.ReplyInfoCon;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyFragment extends Fragment implements OnClickListener{
	private static NewsInfoCon content;
	private static long newsid;
	private static int cityid;
    /**
     * One-based page sent as curPage. Scrolling raises it, resetRequest lowers it after a failure,
     * and every reload sets it back to 1.
     */
    private static int page=1;
    /**
     * Sent as pageSize. A successful like raises it to the number of replies already loaded, so
     * the page-1 reload returns all of them at once: with 23 replies loaded, pageSize becomes 23.
     */
    private static int pagesize=10;
	private View news_con_reply;		
	private static TextView textView_news_con_reply;
	private TextView textView_news_con_title,textView_news_con_quarry,textView_news_con_time;
	private ListView listView_news_reply;	
	private View news_not_reply;
	private LinearLayout loadr_news_content;//加载提示
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * True from onCreate until onDestroy. MyHandler ignores messages while it is false.
	 */
	private boolean exit=true;
	/**
	 * Keys are reply IDs as strings. A key that is present means a like was already sent for that
	 * reply, so another tap only shows a toast. onCreate clears it.
	 */
	private Map<String,Boolean> replyfals=new HashMap<String, Boolean>();
	private ArrayList<ReplyInfoCon> Replycons=new ArrayList<ReplyInfoCon>();//评论
	/**
	 * Set by onScroll when the last row is on screen. It lets onScrollStateChanged ask for the
	 * next page.
	 */
	private boolean flag=false;
	private boolean request=true;
	private String codestr;
	private DisplayImageOptions options;
	private static SocketManager2 manager;
	private static boolean Replyconsfalg=false;//发表评论后是否清空并重新加载评论
	private View footview;
	private MyAdapter adapter;
	/**
	 * Receives the socket results. It holds this fragment only weakly.
	 */
	private MyHandler         handler = new MyHandler(this);
	
	/**
	 * Stores content and newsid in the arguments under the keys that onCreate reads back.
	 */
	public static ReplyFragment getPagerFragment(int cityid,long newsid,NewsInfoCon content){
		ReplyFragment pFt=new ReplyFragment();
		Bundle bundle=new Bundle();
		bundle.putParcelable("content1", content);
		bundle.putLong("newsid1", newsid);
		pFt.setArguments(bundle);
		return pFt;
	}
	@Override
	public void onDestroy() {
		if (handler != null) {
			// Drops any queued results so that none reach the fragment after it is destroyed.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit=false;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exit=true;
		// The site ID sent with every request comes from PublicUtils.
		cityid = new PublicUtils(getActivity().getApplicationContext()).getCityId();
	    Bundle bundle =getArguments();
		if (bundle != null) {
			content = (NewsInfoCon) bundle.getParcelable("content1");
			newsid=bundle.getLong("newsid1");
			}
		// The manager reports back by posting messages to this handler. It must therefore be built
		// after the handler and before the first request.
		manager=new SocketManager2(handler);
		// The page must be reset here because the static field may still hold a page number left
		// by an earlier instance.
		page=1;
		String params=creatParams();
		manager.request(params,0);
		pfm=getActivity().getSharedPreferences("reply", Context.MODE_PRIVATE);
		replyfals.clear();
		mImageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		// Replies cache their avatars in memory and on disc, decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();   //显示图片设置 
		adapter=new MyAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.news_content_reply_item, container, false);
		listView_news_reply=(ListView) view.findViewById(R.id.listView_news_reply);
		news_not_reply=view.findViewById(R.id.news_not_reply);
	    loadr_news_content = (LinearLayout) view.findViewById(R.id.loadr_news_content_reply);		
	    // The header with title, source, time and reply count is added only when content arrived
	    // in the arguments. It is added before setAdapter, which older Android versions require
	    // for header views.
	    if(content!=null){
	    	addheadtitle();
	    }
	    listView_news_reply.setAdapter(adapter);
        listView_news_reply.setDividerHeight(0);
        // A press on the list hides the soft keyboard. Returning false still lets the list scroll
        // and take clicks.
        listView_news_reply.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    	        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	    	        imm.hideSoftInputFromWindow(listView_news_reply.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);	
				}
				return false;
			}
		});
        listView_news_reply.setOnScrollListener(new OnScrollListener() {		
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// request gates paging: set false when a page is asked for and set true again when
				// its result or failure arrives, so one page is in flight at a time.
				if(request){					
					// A page is requested only when the last row was visible (flag) and the list
					// has settled or started a fling. request then blocks further requests until
					// this one is answered.
					if(flag&&(scrollState==OnScrollListener.SCROLL_STATE_FLING||scrollState==OnScrollListener.SCROLL_STATE_IDLE)){
						request=false;			
						page++;
						String params=creatParams();
						manager.request(params,0);	
						footview.setVisibility(View.VISIBLE);
						footview.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
						footview.findViewById(R.id.tv_full).setVisibility(View.GONE);
					}	
				}					
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// listitemsum counts the row views the adapter has inflated. flag is updated only
				// while the list holds more than listitemsum+2 items, otherwise it keeps its old
				// value. For example, with 8 inflated rows the check runs only when totalItemCount
				// is 11 or more.
				if(listitemsum<totalItemCount-2){
				if(totalItemCount==firstVisibleItem+visibleItemCount){
					flag=true;
				}else{flag=false;}}				
			}
		});
        return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * Builds the reply list request from the static siteID, page, newsID and page size. It is
	 * static so that setreplysum can use it.
	 */
	private static String creatParams(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);// 网站id			
			jo.put("curPage", page);
			jo.put("newsID",newsid );//内容id
			jo.put("pageSize", pagesize);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		String params = Parameter.createnewsParam("PHSocket_GetNewsReplyList", jo);

		return params;
	}
	/**
	 * Builds the like request for one reply of this news item, identified by replyid.
	 */
	private final String ReplyParams(int replyid){
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);// 网站id			
			jo.put("newsID",newsid );//内容id
			jo.put("replyID", replyid);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		String params = Parameter.createnewsParam("PHSocket_SetNewsReplyTop", jo);

		return params;
	}
		private void addheadtitle(){
			news_con_reply=LayoutInflater.from(getActivity()).inflate(R.layout.news_reply_title, null);
			textView_news_con_title=(TextView) news_con_reply.findViewById(R.id.textView_news_con_title);
			textView_news_con_quarry=(TextView) news_con_reply.findViewById(R.id.textView_news_con_quarry);
			textView_news_con_time=(TextView) news_con_reply.findViewById(R.id.textView_news_con_time);
			textView_news_con_reply=(TextView) news_con_reply.findViewById(R.id.textView_news_con_reply);
			textView_news_con_title.setText(content.getTitle());
			textView_news_con_quarry.setText(content.getSource());
			textView_news_con_time.setText(content.getAddTime());
			// This view is static so that setreplysum can update the count from outside an
			// instance.
			textView_news_con_reply.setText(content.getReplyNum()+"评论");
			listView_news_reply.addHeaderView(news_con_reply);
	   }
	    /**
	     * 发表评论后重新拉取的评论树
	     * @param repsum
	     */
	public  static void setreplysum(String repsum) {
		       // Replyconsfalg makes the next parserResult empty the list before adding the fresh
		       // page 1. This depends on an instance having already set the static text view and
		       // manager.
		       textView_news_con_reply.setText(repsum+"评论");
			   Replyconsfalg=true;
			   page=1;			 
	    	   String params=creatParams();
	    	   manager.request(params,0);
		}
	    	   
	/**
	 * Caches the row's child views on the row's tag, so recycled rows skip findViewById.
	 */
	class MyHolder {
			TextView textView_username_huifu,textView_reply_roleName,textView_reply_addtime,textView_reply_content,textView_reply_content_huifu,textView_news_praises,imageView_news_con_praise;
			ImageView imageView_news_reply_user;
		}
	
     class MyAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {			
			return Replycons.size();
		}

		@Override
		public Object getItem(int position) {		
			return Replycons.get(position);
		}

		@Override
		public long getItemId(int position) {		
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent) {
			final  int pos=position;
			// Captured as final so the like listener below can still reach this reply's ID after
			// the row is recycled.
			final int replid=Replycons.get(position).getReplyID();
			MyHolder holder = null;
			if (convertView == null) {
				// Counted only when a new row view is inflated, never when one is reused; onScroll
				// reads this count.
				listitemsum++;				
				holder = new MyHolder(); 
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.news_reply_item, parent, false);
				holder.imageView_news_reply_user=(ImageView) convertView.findViewById(R.id.imageView_news_reply_user);
				holder.textView_reply_roleName=(TextView) convertView.findViewById(R.id.textView_reply_roleName);
				holder.textView_reply_addtime=(TextView) convertView.findViewById(R.id.textView_reply_addtime);
				holder.textView_reply_content=(TextView) convertView.findViewById(R.id.textView_reply_content);
				holder.textView_reply_content_huifu=(TextView) convertView.findViewById(R.id.textView_reply_content_huifu);
				holder.textView_username_huifu=(TextView) convertView.findViewById(R.id.textView_username_huifu);
				holder.textView_news_praises=(TextView) convertView.findViewById(R.id.textView_news_praises);
				holder.imageView_news_con_praise=(TextView) convertView.findViewById(R.id.imageView_news_con_praise);
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}
			holder.textView_reply_roleName.setText(Replycons.get(position).getRoleName());
			holder.textView_reply_addtime.setText(Replycons.get(position).getAddTime());
			holder.textView_reply_content.setText(Replycons.get(position).getMemo());
			// A PostID of 0 marks a top-level reply. Otherwise the loop looks for the parent among
			// the loaded replies to label whose comment is being answered, and the label stays
			// empty if that parent is not loaded yet.
			if(Replycons.get(position).getPostID()==0){
				holder.textView_reply_content_huifu.setVisibility(View.GONE);
			}else{holder.textView_reply_content_huifu.setVisibility(View.VISIBLE);
			holder.textView_reply_content_huifu.setText("");
			for(int j=0;j<Replycons.size();j++){
				if(Replycons.get(position).getPostID()==Replycons.get(j).getReplyID()){
					holder.textView_reply_content_huifu.setText("回复  "+Replycons.get(j).getRoleName()+"的评论：");
			}
			}
			}
			holder.textView_news_praises.setText(Replycons.get(position).getTopSum()+"");
			holder.imageView_news_con_praise.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The reply is recorded before the request is sent, so even a failed like blocks a
				// second try for as long as this instance lives.
				if(replyfals.get(Replycons.get(pos).getReplyID()+"" )==null){
		    		replyfals.put(Replycons.get(pos).getReplyID()+"",false);
		            String params=ReplyParams(replid);	
		            manager.request(params,1,1);
		    	}else{
		    		Toast.makeText(getActivity(), "你已赞过", Toast.LENGTH_SHORT).show();
		    	}
			}
		});
			holder.textView_username_huifu.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					NewsContentActivit.postreply(Replycons.get(pos).getReplyID(),Replycons.get(pos).getRoleName(),getActivity());
				}				
			});
			// An empty avatar URL and the one placeholder URL each get a local drawable. Any other
			// URL is loaded through the image loader.
			if(Replycons.get(position).getRoleImg().equals("")){
				holder.imageView_news_reply_user.setImageResource(R.drawable.login_icon_account);
				
			}else{
			if(Replycons.get(position).getRoleImg().equals("http://img.news.example/my/nopic.gif")){
				holder.imageView_news_reply_user.setImageResource(R.drawable.bbs_moren);
			}else{mImageLoader.displayImage(Replycons.get(position).getRoleImg(), holder.imageView_news_reply_user, options);}}
			return convertView;
		}
	}
     private int listitemsum=0;
     SharedPreferences pfm=null;
     /**
      * Holds the fragment through a WeakReference so that queued messages don't keep a destroyed
      * fragment alive.
      */
     private static class MyHandler extends Handler {
 		WeakReference<ReplyFragment> ref;
 		
 		public MyHandler(ReplyFragment activity) {
 			ref = new WeakReference<ReplyFragment>(activity);
 		}
 		@Override
         public void handleMessage(Message msg) {
 			ReplyFragment activity = ref.get();
             // Messages that arrive after the fragment is collected or destroyed are dropped.
             if (activity != null && activity.exit) {
             	   switch(msg.what){
               case -1:Toast.makeText(activity.getActivity(), "网络无法连接，请刷新试试~", Toast.LENGTH_SHORT).show();
               activity.resetRequest();
               break;
               case -2:Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
               activity.resetRequest();
               break;
                // The loading indicator is hidden after every reply page result, whether or not it
                // held replies.
                case 0: String result=(String) msg.obj;
                  	   activity.parserResult(result);	
                  	   activity.loadr_news_content.setVisibility(View.GONE);
               break; 
                case 1: String result1=(String) msg.obj;
          	       activity.getReplyResult(result1);	
                break;         
                }
             }
 		}
     };
    
     /**
      * Set after a successful like so that the following page-1 result replaces the list instead
      * of being appended.
      */
     boolean topfalg=false;
     /**
      * 解析socket返回值
      * @param result
      */
    private void parserResult( String result) {
		try {
			if (result != null) {
				JSONObject jo = new JSONObject(result);
				JSONArray replyinfo = jo.optJSONArray("ServerInfo");
				if (replyinfo != null && replyinfo.length() > 0) {
					addFootView();
					news_not_reply.setVisibility(View.GONE);
					// Clearing happens only for the reload cases. Ordinary scroll pages are
					// appended to what is already shown.
					if(Replyconsfalg||topfalg){
						Replycons.clear();
					}						
					topfalg=false;Replyconsfalg=false;
					request=true;
					for (int i = 0; i < replyinfo.length(); i++) {
						JSONObject obj02 = replyinfo.optJSONObject(i);									  
						int ReplyID=obj02.optInt("ReplyID");
						String RoleName=obj02.optString("RoleName");
						String Memo01=obj02.optString("Memo");
						String AddTime01=obj02.optString("AddTime");
						String RoleImg=obj02.optString("RoleImg");
						int TopSum=obj02.optInt("TopSum");
						int PostID=obj02.optInt("PostID");
						ReplyInfoCon reply=new ReplyInfoCon(ReplyID, RoleName, Memo01, AddTime01, RoleImg, TopSum, PostID);
						Replycons.add(reply);	
					}
					// A total that is a multiple of pagesize suggests more may follow, so the
					// footer is hidden. With pagesize 10, 20 loaded hides it, while 23 loaded
					// shows the end marker.
					if(Replycons.size()%pagesize==0){footview.setVisibility(View.GONE);}else{ 
						footview.findViewById(R.id.ll_load).setVisibility(View.GONE);
						footview.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
						}
					adapter.notifyDataSetChanged();
				} else if(Replycons.size()==0){
					addFootView();
					news_not_reply.setVisibility(View.VISIBLE);
					footview.setVisibility(View.GONE);
				}else{									
					request=true;
					footview.findViewById(R.id.ll_load).setVisibility(View.GONE);
					footview.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
				}
			}else{resetRequest();}
		} catch (JSONException e1) {
			// A result that fails to parse reopens paging so the same page can be asked for again.
			resetRequest();
			e1.printStackTrace();
		}
	}
    
    /**
     * 点赞解析返回
     * @param result
     */
	private void getReplyResult(String result) {
        if(result!=null){
        	try {
				codestr=new JSONObject(result).getJSONObject("MessageList").getString("code");
				if("1000".equals(codestr)){		
				if(pagesize<Replycons.size()){pagesize=Replycons.size();}
				page=1;
				topfalg=true;
				String params=creatParams();
				manager.request(params,0);
				Toast.makeText(getActivity(), "点赞成功", Toast.LENGTH_SHORT).show();
		           }else{
		        	Toast.makeText(getActivity(), "点赞失败", Toast.LENGTH_SHORT).show();
		        	}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
	}
	
	/**
	 * This acts only when a page request is pending (request false). It steps the page back so the
	 * same page is asked for next time: if a scroll moved page from 2 to 3 and that request fails,
	 * page returns to 2.
	 */
	private void resetRequest() {
		if (!request) {
			request = true;
			page--;
			if (footview != null) {
				footview.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The footer is inflated and attached only once. Later calls reuse the existing footview.
	 */
	private void addFootView() {
		if (listView_news_reply.getFooterViewsCount() == 0) {
			footview=LayoutInflater.from(getActivity()).inflate(R.layout.footview,null);
			listView_news_reply.addFooterView(footview);
		}
	}
	@Override
	public void onClick(View v) {		
		
	}


}
