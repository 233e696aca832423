/*
 * Shows a grid of conference items fetched from a server, polls for an updated list every ten
 * seconds and opens VideoPlayerActivity for a clicked item. onStart starts a clock thread and an
 * AsyncGetViewListTask. That task's onPostExecute replaces list and the adapter, then posts
 * refreshTask on handler, and refreshTask runs the task again, forming a loop that onPause breaks
 * by removing the pending post. A 1004 reply starts AsyncLoginTask, which stores a fresh ticket
 * and uuid and fetches again, with loginTimes capping these attempts. The adapter reads list and
 * currentPosition straight from the activity.
 */
package com.example.rtstvlc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hq88.celsp.utility.DateTools;
import com.hq88.celsp.utility.JsonUtil;
import com.hq88.celsp.utility.SimpleClient;
import com.hq88.celsp.utility.Utils;
import com.hq88.videoconferencesystem.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.videolan.libvlc.VLCApplication;

public class ActivityMettingList extends Activity{
	/**
	 * Replaced as a whole by each successful fetch and null until the first one, which getCount
	 * treats as an empty grid.
	 */
	private List<ModelVideoItem> list;
	private TextView tv_showtime;
	private GridView gv_content;
	/**
	 * Shared by the click listener and getView, and each one overwrites it before reading, so it
	 * holds only the last item touched.
	 */
	private ModelVideoItem modelVideoItem;
	private AdapterMeetingList adapterMeetingList;
	/**
	 * Index drawn with the highlight background; it starts at 0, so the first item is highlighted
	 * before any selection event.
	 */
	private int currentPosition;
	private static final int  MSGTIME =0;
	private Dialog dialog;
	/**
	 * Raised when a login finishes and checked before the next one starts; nothing shown resets
	 * it.
	 */
	private int loginTimes;
	private TimeThread timeThread;
	protected DisplayImageOptions options;
	protected ImageLoader myImageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_metting_list);
		
		initView();
		setImageLoading();
		initData();
		// Redrawing on each selection change moves the highlight to follow focus, for example when
		// navigating with a d-pad.
		gv_content.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				currentPosition=position;
				adapterMeetingList.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
		
		// Passes the item's RTMP url and conference id to the player under the extras "url" and
		// "conferenceid".
		gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				modelVideoItem=(ModelVideoItem) adapterMeetingList.getItem(position);
				Intent intent=new Intent(ActivityMettingList.this,VideoPlayerActivity.class);
				intent.putExtra("url", modelVideoItem.getRtmpUrl());
				intent.putExtra("conferenceid", modelVideoItem.getConferenceid());
				startActivity(intent);
			}
			
		});
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// A fresh thread is needed on each start because a Java Thread cannot be started twice,
		// and onStop ends the previous one.
		timeThread = new TimeThread();
		timeThread.start();
		// The dialog stays up until the fetch's onPostExecute dismisses it, whatever the outcome.
		dialog=Utils.createLoadingDialog(this, "");
		dialog.show();
		new AsyncGetViewListTask().execute();
	}
	@Override
	protected void onPause() {
		// Removes only a refresh that is still waiting; a fetch already running will post another
		// one when it finishes.
		handler.removeCallbacks(refreshTask);
		super.onPause();
	}
	@Override
	protected void onStop() {
		// The interrupt makes sleep throw, and the run loop then returns, ending the thread.
		timeThread.interrupt();
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	private void initView() {
		tv_showtime=findViewById(R.id.tv_showtime);
		gv_content=findViewById(R.id.gv_content);
	}
	private void initData() {
		

	}
	
	/**
	 * Initialises the shared ImageLoader singleton and shows bg_meeting_item when an image URI is
	 * empty or loading fails.
	 */
	private void setImageLoading(){
		ImageLoaderConfiguration configuration=ImageLoaderConfiguration.createDefault(this);
		myImageLoader=ImageLoader.getInstance();
		myImageLoader.init(configuration);
		options=new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.bg_meeting_item)
		.showImageOnFail(R.drawable.bg_meeting_item)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.resetViewBeforeLoading(true)
		.displayer(new FadeInBitmapDisplayer(500))
		.build();
	}
	/**
	 * Built during construction on the main thread, so handleMessage runs there and may touch
	 * tv_showtime, which the background TimeThread cannot do directly.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSGTIME:
				tv_showtime.setText(DateTools.getCurrentTime2());
				break;
			}
		}
	};
	private Runnable refreshTask=new Runnable() {
		
		@Override
		public void run() {
			new AsyncGetViewListTask().execute();
		}
	};
	public class TimeThread extends Thread {  
        @Override  
        public void run() {  
            // Posts a tick every 500 ms, so the clock text is refreshed twice a second until the
            // thread is interrupted.
            do {  
                try {  
                    Thread.sleep(500);  
                    Message msg = new Message();  
                    msg.what = MSGTIME;  
                    handler.sendMessage(msg);  
                }
                catch (InterruptedException e) {  
                		return;
                }  
            } while (true);  
        }  
    }
	private class AdapterMeetingList extends BaseAdapter{

		@Override
		public int getCount() {

			return list==null?0:list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Inflates and caches child views only for a new cell; a recycled cell reuses the
			// Holder stored in its tag.
			if(convertView==null){
				holder=new Holder();
				convertView=LayoutInflater.from(ActivityMettingList.this).inflate(R.layout.adapter_meeting_item, null);
				holder.tv_title=convertView.findViewById(R.id.tv_title);
				holder.rl_root=convertView.findViewById(R.id.rl_root);
				holder.iv_content=convertView.findViewById(R.id.iv_content);
				holder.tv_state=convertView.findViewById(R.id.iv_state);
				convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();
			}
			modelVideoItem =list.get(position);
			holder.tv_title.setText(modelVideoItem.getTitle());
			// Status 0 gets the live label and 1 the ended label. Any other value leaves the text
			// and colours that a recycled view already had.
			if(modelVideoItem.getConferenceStatus()==0){
				holder.tv_state.setBackgroundResource(R.drawable.shape_meeting_item_state);
				holder.tv_state.setTextColor(Color.WHITE);
				holder.tv_state.setText("直播");
			}else if(modelVideoItem.getConferenceStatus()==1){
				holder.tv_state.setBackgroundResource(R.drawable.shape_meeting_item_state_over);
				holder.tv_state.setTextColor(0xff999999);
				holder.tv_state.setText("直播结束");
			}
			
			// Only the item at currentPosition gets the selector background; 0 clears it on the
			// others so recycled cells lose an old highlight.
			if(position==currentPosition){
				holder.rl_root.setBackgroundResource(R.drawable.bg_loadshow_item_selector);
			}else{
				holder.rl_root.setBackgroundResource(0);
			}
			return convertView;
		}
		private class Holder{
			TextView tv_title;
			RelativeLayout rl_root;
			ImageView iv_content;
			TextView  tv_state;
		}
	}
	/**
	 * 获取直播列表
	 */
	private class AsyncGetViewListTask extends AsyncTask<Void	, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			// Posts the uuid and ticket stored in preferences, which are empty strings when
			// absent, together with a fixed conferenceType of "1".
			String url="http://m.app.example/user/TbVideoConference/TbVideoConference_apiConferenceList.do";
			String json=null;
			try {
				Map<String, String> map=new HashMap<String, String>();
				map.put("uuid", VLCApplication.getSpref().getString("uuid", ""));
				map.put("ticket", VLCApplication.getSpref().getString("ticket", ""));
				map.put("conferenceType", "1");
				List<NameValuePair> paramsPairs=new ArrayList<NameValuePair>();
				if(map!=null&& !map.isEmpty()){
					Set<Entry<String, String>> entrys=map.entrySet();
					for(Entry<String, String> ent:entrys){
						paramsPairs.add(new BasicNameValuePair(ent.getKey(), ent.getValue()));
					}
				}
				// Any network exception leaves json null; onPostExecute then falls into its catch
				// and shows the failure toast.
				json=SimpleClient.doPost(url, paramsPairs);
			} catch (Exception e) {
				e.printStackTrace();
				json=null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				ModelVideoList modelVideoList=JsonUtil.parseModelVideoListJson(result);
				// 1000 installs the new list, 1001 shows the server's message, and 1004 tries a
				// login; other codes change nothing.
				if(modelVideoList.getCode()==1000){
					list=modelVideoList.getList();
					adapterMeetingList=new AdapterMeetingList();
					gv_content.setAdapter(adapterMeetingList);
					
				}else if(modelVideoList.getCode()==1001){
					Toast.makeText(ActivityMettingList.this, modelVideoList.getMessage(), Toast.LENGTH_LONG).show();
				}else if(modelVideoList.getCode()==1004){
					// With the count checked here and raised in AsyncLoginTask.onPostExecute, at
					// most five logins run one after another.
					if(loginTimes<5)
					new AsyncLoginTask().execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(ActivityMettingList.this, "请求服务器失败！", Toast.LENGTH_LONG).show();
			}
			// Runs on every outcome, errors included, so polling never stops on its own. For
			// example, a fetch finishing 1 s after start triggers the next one at about 11 s.
			dialog.dismiss();
			handler.postDelayed(refreshTask, 10000);
		}
		
	}
	private class AsyncLoginTask extends AsyncTask<Void	, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			String json=null;
			String url="http://m.app.example/api/login.do";
			try {
				Map<String, String> map=new HashMap<String, String>();
				map.put("username", VLCApplication.getSpref().getString("username", ""));
				map.put("password", VLCApplication.getSpref().getString("password", ""));
				map.put("clientType", "android");
				map.put("appVersion", Utils.getAppVersionName(ActivityMettingList.this));
				List<NameValuePair> paramsPairs=new ArrayList<NameValuePair>();
				if(map!=null&& !map.isEmpty()){
					Set<Entry<String, String>> entrys=map.entrySet();
					for(Entry<String, String> ent:entrys){
						paramsPairs.add(new BasicNameValuePair(ent.getKey(), ent.getValue()));
					}
				}
				json=SimpleClient.doPost(url,paramsPairs );
			} catch (Exception e) {
				e.printStackTrace();
				return json;
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			// Counted before parsing, so failed or unparseable logins use up the five attempts
			// too.
			loginTimes++;
			try {
				ModelLogin modelLogin=JsonUtil.parseModelLoginJson(result);
				if(modelLogin.getCode()==1000){
					// commit writes synchronously, so the follow-up fetch reads the new ticket and
					// uuid from preferences in its background step.
					VLCApplication.getSpref().edit().putString("ticket", modelLogin.getTicket()).putString("uuid", modelLogin.getUuid()).commit();
					new AsyncGetViewListTask().execute();
				}else if(modelLogin.getCode()==1001){
					Toast.makeText(ActivityMettingList.this, modelLogin.getMessage(), Toast.LENGTH_LONG).show();
				}
				else if(modelLogin.getCode()==1004){
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(ActivityMettingList.this, "请求服务器失败！", Toast.LENGTH_LONG).show();
			}
		}
		
	}
}
