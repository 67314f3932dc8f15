/*
 * Checks for a network connection, then asks a server whether this device may watch the lecture
 * named in the launching link, and either opens PlayerActivity or shows an error dialog. onCreate
 * builds the request URL from the intent's lectureID and the phone's number and device ID, then
 * starts CallLectureStateCheckThread. The thread downloads the XML reply, reads its result code
 * and posts one code to pHandler. pHandler runs on the main thread and either schedules the player
 * launch or shows a dialog whose button closes the screen. Fields are shared between these steps,
 * so each one must be written before the next step reads it.
 */
package com.sellaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
	/**
	 * courseID and regPeriod are fixed values sent with every request; courseID is also passed on
	 * to the player.
	 */
	private String courseID = "10000001"; //강좌 식별자
	private String regPeriod = "12"; //수강기간
	private String req_lectureID = ""; //수강요청할 강좌ID
	private String lectureTitle = ""; //수강요청할 강좌제목
	private String videoPath = ""; //수강요청할 강좌경로
	private String userPhone = ""; //사용자 핸드폰번호
	private String userDeviceId = ""; //사용자 폰일련번호	

	/**
	 * Static and written in onCreate before the thread starts; the thread reads it only when it
	 * runs.
	 */
	private static String readURL = ""; //인증하는 주소
	private static String xmlURL = "https://gw.lecture-host.example/cms/andriodApp/xml.asp"; //원본xml파일url
	ArrayList<String> returnXML; //원본xml
	/**
	 * Stays -1 until a reply has been parsed; after that 1 means success and 9 means the study
	 * period is over.
	 */
	int addApiResult = -1;

	private ProgressDialog mProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		// 네트워크 연결체크
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo returns null on devices without that network type, so null counts as not
		// connected.
		boolean isMobile = mobile != null && mobile.isConnectedOrConnecting();
		boolean isWifi = wifi != null && wifi.isConnectedOrConnecting();

		if (isMobile || isWifi)
		{
			// The progress dialog is created only on the connected path, so every later dialog
			// button there can dismiss it.
			mProgress = ProgressDialog.show(this, "", "네트워크 연결중...");

			// ProgressDialog가 화면 아래에 보이도록 한다.
			Window window = mProgress.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();
			wlp.gravity = Gravity.BOTTOM;
			// Clearing the dim flag keeps the splash layout fully visible behind the
			// bottom-aligned dialog.
			wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			window.setAttributes( wlp );

			TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			// Either value may be null, so each one is replaced with an empty string when the URL
			// is built.
			userPhone = tm.getLine1Number();
			userDeviceId = tm.getDeviceId();

			// Splash 호출한 intent로 부터 강좌정보를 읽는다.
			try
			{
				Intent intent = getIntent();
				// Only VIEW intents carry a lectureID; for any other launch req_lectureID stays ""
				// and the request is sent with an empty lectureID.
				if (Intent.ACTION_VIEW.equals(intent.getAction()))
				{
					Uri uri = intent.getData();  
					req_lectureID = uri.getQueryParameter("lectureID");
				}	
			}
			catch (Exception e)
			{
				// An exception here, such as a VIEW intent with no data Uri, shows CODE 01 and
				// returns before the request thread is started.
				AlertDialog.Builder networkAD = new AlertDialog.Builder(SplashActivity.this);
				String title = "네트워크 오류[CODE : 01]";
				String message = "네트워크 접속이 지연되고 있습니다."+ "\n"+"네트워크 상태를 확인 후에 다시 시도해주세요.";
				String buttonName = "확인";
				networkAD.setTitle(title);	
				networkAD.setMessage(message);
				networkAD.setNeutralButton(buttonName, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) {
						// ProgressDialog dismiss
						mProgress.dismiss();
						finish();
					}
				});
				networkAD.show();		
				return;
			}

			// 수강요청 URL
			readURL = xmlURL+ "?courseID=" + URLEncoder.encode(courseID)+ "&lectureID="+
			URLEncoder.encode(req_lectureID == null ? "" : req_lectureID)+ "&userNumber="+ URLEncoder.encode(userPhone == null ? "" : userPhone)+ 
			"&userValue="+ URLEncoder.encode(userDeviceId == null ? "" : userDeviceId)+ "&regPeriod="+ URLEncoder.encode(regPeriod);

			// XML데이터를 받아와서 파싱하는 부분을 Thread로 실행.
			CallLectureStateCheckThread thread = new CallLectureStateCheckThread();
			// readURL is complete at this point; for example, with no lectureID and a null phone
			// number, the query holds "lectureID=&userNumber=" followed by the encoded device ID.
			thread.start();
		}
		else
		{
			// Offline path with CODE 02; mProgress was never shown here, hence the null check
			// below.
			AlertDialog.Builder networkAD = new AlertDialog.Builder(SplashActivity.this);
			String title = "네트워크 오류[CODE : 02]";
			String message = "네트워크 접속이 지연되고 있습니다.\n네트워크 상태를 확인 후에 다시 시도해주세요.";
			String buttonName = "확인";
			networkAD.setTitle(title);	
			networkAD.setMessage(message);
			networkAD.setNeutralButton(buttonName, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) {
					// 이 경로에서는 ProgressDialog가 생성되지 않았을 수 있다.
					if (mProgress != null) {
						mProgress.dismiss();
					}
					finish();
				}
			});
			networkAD.show();		
		}
	}

	// 강좌 인증상태 xml
	class CallLectureStateCheckThread extends Thread
	{	
		public void run()
		{
			try 
			{		
				// Runs off the main thread, so every result reaches the UI only as a message to
				// pHandler.
				URL url = new URL(readURL);
				HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
				BufferedReader br = new BufferedReader(new InputStreamReader(urlConn.getInputStream(),"UTF-8"));
				String temp;
				// The whole reply is kept line by line because the parser is given the full list
				// for each tag.
				returnXML = new ArrayList<String>();

				while ((temp = br.readLine()) != null) 
				{
					returnXML.add(temp);
				}
				br.close();
				urlConn.disconnect();
				String resultCode = WizSafeParser.xmlParser_String(returnXML, "<RESULT_CD>");
				// A missing or non-numeric result code makes parseInt throw, which lands in the
				// catch and reports the network error code 2.
				addApiResult = Integer.parseInt(resultCode);
				//=============감상하고자 하는 강좌의 인증조건===========
				//1. 성공하면(addApiResult == 1) 해당 데이터를 저장 : <lectureTitle>,<vedioPath>,<lectureID>
				//2. 수강기간이 종료된 경우(addApiResult == 9) 종료 메세지 출력.
				//3. 그 외의 경우 인증오류 메세지 출력.
				if(addApiResult == 1)
				{
					// The title, path and ID are stored before message 0 is sent because the
					// player launch reads them from these fields.
					lectureTitle = WizSafeParser.xmlParser_String(returnXML, "<lectureTitle>");
					videoPath = WizSafeParser.xmlParser_String(returnXML, "<vedioPath>");
					req_lectureID = WizSafeParser.xmlParser_String(returnXML, "<lectureID>");
					pHandler.sendEmptyMessage(0);
					return;
				}
				else if( addApiResult == 9)
				{
					pHandler.sendEmptyMessage(9);
					return;
				}
				else
				{
					pHandler.sendEmptyMessage(1);
					return;
				}
			} 
			catch (Exception e) 
			{
				// Any connection, read or parse failure is reported as message 2.
				pHandler.sendEmptyMessage(2);
			}
		}
	}	

	// 스레드 핸들러
	Handler pHandler = new Handler()
	{
		// Maps thread results to screens: 0 opens the player after a delay, 1 means the lecture
		// was not found, 2 is a network error and 9 means the period has ended; other values do
		// nothing.
		public void handleMessage(Message msg)
		{
			//==========인증결과가 성공인 경우==========
			if (msg.what == 0)
			{
				// 3초후에 플레이어 화면 전환.
				final Timer timer = new Timer();
				// Runs once on the Timer's own thread 3000 ms after scheduling, so the splash
				// stays visible for about three seconds.
				TimerTask myTask = new TimerTask()
				{
					public void run() 
					{
						// ProgressDialog dismiss
						mProgress.dismiss();

						// Intent에 강좌정보를 실어서 전송하고, 액티비티를 시작한다.
						Intent intent = new Intent(SplashActivity.this,
								PlayerActivity.class);
						intent.putExtra("lectureID", req_lectureID);
						intent.putExtra("courseID", courseID);
						intent.putExtra("lectureTitle", lectureTitle);
						intent.putExtra("vedioPath", videoPath);
						intent.putExtra("userPhone", userPhone);
						intent.putExtra("userDeviceId", userDeviceId);
						// CLEAR_TOP reuses an existing PlayerActivity in the task instead of
						// stacking a new one on top.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						// Cancelling after the launch ends the Timer's thread, since this task was
						// its only job.
						timer.cancel();
					}
				};
				// 어플 스플래시 화면 시간 설정. 3초.
				timer.schedule(myTask, 3000);
			}
			//==========해당 강좌를 수강할 수 없는 경우==========
			else if (msg.what == 1)
			{
				// 해당강좌가 수강신청되지 않았다는 메세지를 보여준다.
				AlertDialog.Builder ad = new AlertDialog.Builder(SplashActivity.this);
				String title = "인증오류";
				String message = "요청하신 데이터가 존재하지 않습니다."+ "\n"+"확인 후에 다시 시도해주세요.";
				String buttonName = "확인";
				ad.setTitle(title);	
				ad.setMessage(message);
				ad.setNeutralButton(buttonName, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						// ProgressDialog dismiss
						mProgress.dismiss();

						// The app is sent to the background before this screen finishes, so the
						// user returns to whatever they were doing before.
						moveTaskToBack(true);
						finish();
					}
				});
				ad.show();	
			}
			//==========네트워크 에러가 발생했을 경우==========
			else if (msg.what == 2)
			{
				// CODE 03 is shown only for failures inside the request thread, separate from the
				// 01 and 02 checks in onCreate.
				AlertDialog.Builder ad = new AlertDialog.Builder(SplashActivity.this);
				String title = "네트워크 오류[CODE : 03]";
				String message = "네트워크 접속이 지연되고 있습니다." +"\n"+"네트워크 상태를 확인 후에 다시 시도해주세요.";
				String buttonName = "확인";
				ad.setTitle(title);	
				ad.setMessage(message);
				ad.setNeutralButton(buttonName, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						// ProgressDialog dismiss
						mProgress.dismiss();

						moveTaskToBack(true);
						finish();
					}
				});
				ad.show();		
			}
			//==========수강기간이 종료된 경우==========
			else if (msg.what == 9)
			{
				// 수강기간이 종료되었다는 메세지를 보여준다.
				AlertDialog.Builder ad = new AlertDialog.Builder(SplashActivity.this);
				// Shown when the server's result code is 9.
				String title = "수강기간 종료";
				String message = "수강기간이 종료되었습니다." +"\n"+"수강해주셔서 감사합니다.";
				String buttonName = "확인";
				ad.setTitle(title);	
				ad.setMessage(message);
				ad.setNeutralButton(buttonName, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						// ProgressDialog dismiss
						mProgress.dismiss();

						moveTaskToBack(true);

						finish();
					}
				});
				ad.show();	
			}
		}
	};	
}
