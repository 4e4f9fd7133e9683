/*
 * Shows a screen where the user picks one of up to three publish types, after asking the server
 * which types are enabled for the current city. onCreate sends a PHSocket_GetBBSCoverConfig
 * request through SocketManager2, and the reply arrives on MyHandler. For what 0, MyHandler passes
 * the reply to parserResult, which updates the three flags; for -1 and -2 it shows a toast and
 * keeps the default flags. All three paths end in set(), which reveals the labels whose flag is
 * "1" and wires the taps: the first two labels open ShowPublishActivity with type 0 or 1, the
 * third opens ShowPublishActivity2 with type 2, and each tap closes this screen.
 */
package com.zalteno.ccoocity.ui.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微封面发布类型选择
 * 
 * 
 */
public class ShowPublishChoseActivity extends Activity{
	  private TextView textOne,textTwo,textThree;
	  /**
	   * Each flag holds a State string from the server for ClassId 0, 1 and 2. set() makes a label
	   * VISIBLE only when its flag is exactly "1" and never hides a label, so by default only the
	   * first type can be revealed.
	   */
	  private String one="1",two="0",three="0";
	  private ImageView back,edit;
	  private TextView title;
	  /**
	   * Created with the activity so the SocketManager2 built in onCreate can post its reply back
	   * to this screen.
	   */
	  private MyHandler handler=new  MyHandler(this);
	  private SocketManager2 manager;
	  private PublicUtils utils;
	  @Override
	 protected void onCreate(Bundle savedInstanceState) 
	 {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.show_publish_chose_layout);
		 textOne=(TextView)findViewById(R.id.text_one);
		 textTwo=(TextView)findViewById(R.id.text_two);
		 textThree=(TextView)findViewById(R.id.text_three);
		 
		 back=(ImageView)findViewById(R.id.btn_back);
		 title=(TextView)findViewById(R.id.tv_title);
		 edit=(ImageView)findViewById(R.id.btn_edit);
		 title.setText("微封面发布选择");
		 edit.setVisibility(View.GONE);
		 
		 manager=new SocketManager2(handler);
		 utils=new PublicUtils(this);
	     
		 manager.request(creatParams(), 0);
		
	    
	 }
	  
	  /**
	   * Runs once a config reply is handled or the request fails. Until then no click listeners
	   * exist, so even the back button does nothing.
	   */
	  private void set()
	  {
		 
	        if(one.equals("1"))
	        {
	        	textOne.setVisibility(View.VISIBLE);
	        }
	        if(two.equals("1"))
	        	
	        {
	        	textTwo.setVisibility(View.VISIBLE);
	        }
	        if(three.equals("1"))
	        {
	        	textThree.setVisibility(View.VISIBLE);
	        }
	        back.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					finish();
				}
			});
	        
	        textOne.setOnClickListener(new View.OnClickListener() 
	        {
				public void onClick(View v) 
				{
					Intent intent=new Intent(ShowPublishChoseActivity.this,ShowPublishActivity.class);
					intent.putExtra("type", 0);
					startActivity(intent);
					finish();
				}
			});
	        
	        textTwo.setOnClickListener(new View.OnClickListener() 
	        {
				public void onClick(View v) 
				{
					Intent intent=new Intent(ShowPublishChoseActivity.this,ShowPublishActivity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
					finish();
				}
			});
	        
	        textThree.setOnClickListener(new View.OnClickListener() 
	        {
				public void onClick(View v) 
				{
					Intent intent=new Intent(ShowPublishChoseActivity.this,ShowPublishActivity2.class);
					intent.putExtra("type", 2);
					startActivity(intent);
					finish();
				}
			});
	  }
	  
	  private String creatParams()
		{
			JSONObject jo=new JSONObject();
			try 
			{
				// If this put fails, the exception is only logged, and the request is still sent
				// without siteID.
				jo.put("siteID", utils.getCityId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String params=Parameter.createnewsParam("PHSocket_GetBBSCoverConfig", jo);
			return params;
		}	
		
		
		private void parserResult(String result)
		{
			// The finally block runs set() on every exit, including the early null returns and any
			// parse exception, so the screen always gets its listeners with whatever flags were
			// parsed so far.
			try 
			{
				
				if(result==null)
				{
						return;
				}
				JSONObject newsobject=new JSONObject(result);
				String serverinfo=newsobject.getString("ServerInfo");
				String state;
				if(serverinfo==null)
				{
					return;
				}
				// If ServerInfo is not an array, optJSONArray gives null, the loop throws, and the
				// catch below leaves the defaults in place.
				JSONArray array=newsobject.optJSONArray("ServerInfo");
				for(int i=0;i<array.length();i++)
				{
					int what=array.getJSONObject(i).getInt("ClassId");
					state=array.getJSONObject(i).getString("State");
					// ClassId 0, 1 and 2 select a flag, and any other value is ignored; a repeated
					// ClassId overwrites the earlier one. For example, [{ClassId:2, State:"1"}]
					// sets three to "1", so the third label shows alongside the first, whose
					// default is "1".
					switch (what) {
					case 0:
						one=state;
						break;
					case 1:
						two=state;
						break;
					case 2:
						three=state;
						break;
					default:
						break;
					}
						
				}
				
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				set();
			}
		}
		
		/**
		 * Holds the activity through a WeakReference and drops the message once the activity has
		 * been collected.
		 */
		private static class MyHandler extends Handler
		{
			WeakReference<ShowPublishChoseActivity> ref;
			public MyHandler(ShowPublishChoseActivity theThis)
			{
				ref=new WeakReference<ShowPublishChoseActivity>(theThis);
			}
			@Override
			public void handleMessage(Message msg) 
			{
				ShowPublishChoseActivity theThis=ref.get();
				if(theThis!=null)
				{
					switch(msg.what)
					{
					case 0:
						String result=(String)msg.obj;
						theThis.parserResult(result);
						break;
					case -2:
						Toast.makeText(theThis, "网络连接不稳定", Toast.LENGTH_SHORT).show();
						// On a network failure the flags keep their defaults, so only the first
						// type becomes selectable, and the back button starts working.
						theThis.set();
						break;
					case -1:
						Toast.makeText(theThis, "网络连接错误", Toast.LENGTH_SHORT).show();
						theThis.set();
						break;
					}
				}
			}
		}
	  
	  
}
