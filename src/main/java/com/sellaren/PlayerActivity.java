/*
 * Plays a lecture video named in the launching intent and keeps a strip of ten slide images in
 * step with it, each slide covering a fixed range of milliseconds. A self-reposting 200 ms poll
 * reads the playback position, updates the seek bar and time label, and switches the slide when
 * playback leaves the current slide's range; picking or flinging a slide instead seeks the video
 * to that slide's start. The static stopPosition is the shared seek and resume target, written by
 * the seek bar, play button, slide changes and onPause. videoPlaying, first set once the video is
 * prepared, gates the poll and the resume logic.
 */
package com.sellaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import android.widget.ViewSwitcher;

import java.util.Calendar;

/**
 * The activity is its own gallery selection listener and the image switcher's view factory, so
 * gallery picks arrive in onItemSelected and switcher views come from makeView.
 */
public class PlayerActivity extends Activity implements AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {
	private TextView					homeTitle			= null;
	private VideoView					mainVideo			= null;
	private ImageButton 				bPlay				= null;
	private AudioManager				audio				= null;
	private MediaController				mediaController		= null;
	/**
	 * The two positions below are static, so they outlast this activity instance within the same process.
	 */
	private static int					stopPosition		= 0;
	private static int					startPosition		= 0;

	/**
	 * Both run on the main thread; progressRunnable reposts itself through this handler, so the
	 * poll continues until onDestroy removes it.
	 */
	private Handler						handler;
	private Runnable 					progressRunnable;
	ImageAdapter						imageAdapter;
	private ImageSwitcher 				mSwitcher;
	Gallery								gallery;
	GestureDetector 					mGestureDetector;
	private SeekBar						videoSeekBar;
	public TextView						textView;
	public ProgressBar					progress;
	private static int					screenWidth			= 0;
	private static int					videoHeight			= 0;
	private static boolean				videoPlaying		= false;

	/**
	 * Together these record a first back press and its time, for the two-second double-press exit
	 * in onKeyDown.
	 */
	private boolean						mIsBackKeyPressed	= false;
	private long						mCurrTimeInMillis	= 0;

	private static final int			MSG_TIMER_EXPIRED	= 1;

	private static final int			BACKKEY_TIMEOUT		= 2;

	private static final int			MILLIS_IN_SEC		= 1000;

	public static String				videoPath			= null;
	public static String				courseID			= null;
	public static String				lectureID			= null;
	public static String				lectureTitle		= null;
	/**
	 * Index of the shown slide into the four parallel slide arrays; -1 until a slide is chosen.
	 */
	public int							nowImage			= -1;
	/**
	 * When true, a gallery selection seeks to the slide's start; the poll sets it false so the
	 * selection it triggers keeps the current position instead, and onItemSelected sets it back.
	 */
	private boolean						valOnItemSelected	= true;

	private Integer[]					mThumbIds			= new Integer[] {
			R.drawable.thumb_img_001, R.drawable.thumb_img_002,
			R.drawable.thumb_img_003, R.drawable.thumb_img_004,
			R.drawable.thumb_img_005, R.drawable.thumb_img_006,
			R.drawable.thumb_img_007, R.drawable.thumb_img_008,
			R.drawable.thumb_img_009, R.drawable.thumb_img_010 };

	private Integer[]					mImageIds			= new Integer[] {
			R.drawable.img_001, R.drawable.img_002,
			R.drawable.img_003, R.drawable.img_004,
			R.drawable.img_005, R.drawable.img_006,
			R.drawable.img_007, R.drawable.img_008,
			R.drawable.img_009, R.drawable.img_010 };

	/**
	 * Slide i runs from mStartTimes[i] to mEndTimes[i] in ms, e.g. slide 1 spans 123000 to 478000
	 * (2:03 to 7:58); each end equals the next start, and all four arrays must stay ten long.
	 */
	private Integer[]					mStartTimes			= new Integer[] { 0,
			123000, 478000, 515000, 903000,
			1652000, 2248000, 2465000, 3619000,
			3963000 };

	private Integer[]					mEndTimes			= new Integer[] {
			123000, 478000, 515000, 903000,
			1652000, 2248000, 2465000, 3619000,
			3963000, 9999000 };


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.player_main);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Reads the extras under the keys as written, including "vedioPath"; getExtras must not
		// return null here.
		Intent videoIntent = getIntent();
		Bundle bundle = videoIntent.getExtras();
		lectureID = bundle.getString("lectureID");
		courseID = bundle.getString("courseID");
		videoPath = bundle.getString("vedioPath");
		lectureTitle = bundle.getString("lectureTitle");

		// A missing or empty path opens a dialog whose close button ends the process, but setup
		// below still runs meanwhile.
		if (videoPath == null || videoPath.length() == 0) {
			AlertShow("네트워크가 연결되지 않았거나 원활하지 않습니다. 네트워크 확인 후 다시 접속해 주세요!");
		}

		homeTitle = findViewById(R.id.title_home);
		homeTitle.setVisibility(View.VISIBLE);
		homeTitle.setText(lectureTitle);

		progress = findViewById(R.id.videoPB);
		progress.setVisibility(View.INVISIBLE);

		mainVideo = findViewById(R.id.videoView);
		// This video plays only once prepared, whatever state an earlier player left in the static field.
		videoPlaying = false;
		playVideo();

		audio = (AudioManager) getSystemService(AUDIO_SERVICE);

		bPlay = findViewById(R.id.bPlay);

		textView = findViewById(R.id.textView1);

		videoSeekBar = findViewById(R.id.videoSeekBar);
		videoSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						progress.setVisibility(View.VISIBLE);
					}

					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						if (fromUser) {
							// Maps bar progress to a video time; since the poll sets the max to
							// the duration, progress 300000 of max 600000 on a 600000 ms video
							// seeks to 300000 ms.
							mainVideo.seekTo((int) (progress * 1.0
									/ seekBar.getMax() * mainVideo
									.getDuration()));
							stopPosition = (int) (progress * 1.0
									/ seekBar.getMax() * mainVideo
									.getDuration());
							seekBar.setProgress(progress);
						}
					}
				});

		bPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Pausing saves the position in stopPosition; resuming seeks there first, so a
				// seek-bar drag or slide pick made while paused takes effect.
				if (videoPlaying == true) {
					mainVideo.pause();
					bPlay.setImageResource(R.drawable.play);
					videoPlaying = false;
					stopPosition = mainVideo.getCurrentPosition();

				} else {
					mainVideo.seekTo(stopPosition);
					mainVideo.start();
					videoPlaying = true;
					progress.setVisibility(View.VISIBLE);
					// Runs one poll step at once so the bar, label and slide catch up without
					// waiting 200 ms.
					progressRunnable.run();
					bPlay.setImageResource(R.drawable.pause);
					stopPosition = mainVideo.getCurrentPosition();
				}
			}
		});

		handler = new Handler();
		// Polls playback every 200 ms to update the seek bar, time label and current slide
		progressRunnable = new Runnable() {
			@Override
			public void run() {
				// Before preparation and after completion nothing is read from the player, but the
				// runnable still reposts below.
				if (videoPlaying == true) {
					startPosition = mainVideo.getCurrentPosition();
					// Setting the max to the duration every tick keeps bar progress in
					// milliseconds.
					videoSeekBar.setMax(mainVideo.getDuration());
					videoSeekBar.setProgress(startPosition);

					// Searches only when playback is more than a second outside the current slide,
					// e.g. on slide 1 at 500000 ms, 478000 - 500000 + 1000 = -21000 < 0, and the
					// loop then picks slide 2 (478000 to 515000).
					if ((mStartTimes[nowImage] - startPosition - MILLIS_IN_SEC > 0)
							|| mEndTimes[nowImage] - startPosition + MILLIS_IN_SEC < 0) {
						for (int i = 0; i < mImageIds.length; i++) {
							// Both comparisons are strict, so a position exactly on a slide
							// boundary matches no slide and leaves the slide unchanged.
							if (((mStartTimes[i] - startPosition) < 0)
									&& (mEndTimes[i] - startPosition > 0)) {
								try {
									// Set before imageChange_TIME so its seekTo targets where
									// playback already is rather than the slide start.
									stopPosition = startPosition;
									imageChange_TIME(i);
									valOnItemSelected = false;
									break;
								} catch (Exception e) {
									break;
								}
							}
						}
					}
					// For example 125000 ms of a 600000 ms video reads "02:05/10:00".
					textView.setText(getHmsTime(startPosition) + "/"
							+ getHmsTime(mainVideo.getDuration()));

					// Once playback has moved past the last seek or pause target, loading is done:
					// the spinner is hidden and the video returns to full-width, content-height
					// sizing.
					if (startPosition > stopPosition) {
						progress.setVisibility(View.GONE);

						RelativeLayout.LayoutParams paramsVVL = (RelativeLayout.LayoutParams) mainVideo
								.getLayoutParams();
						paramsVVL.width = ViewGroup.LayoutParams.FILL_PARENT;
						paramsVVL.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						mainVideo.setLayoutParams(paramsVVL);
					}
				}
				handler.postDelayed(this, 200L);
			}
		};
		progressRunnable.run();

		mSwitcher = findViewById(R.id.switcher);
		mSwitcher.setFactory(this);
		mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));
		// Tapping the slide toggles the thumbnail strip; showing it schedules another auto-hide.
		// Returning false lets the touch continue to other handlers.
		mSwitcher.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (gallery.getVisibility() == View.GONE) {
						gallery.setVisibility(View.VISIBLE);
						scheduleHide();
					} else {
						gallery.setVisibility(View.GONE);
					}
				}
				return false;
			}
		});

		// The gallery shows the thumbnails and reports picks to onItemSelected; it hides itself
		// 5000 ms after setup.
		imageAdapter = new ImageAdapter(this);
		gallery = findViewById(R.id.gallery);
		gallery.setCallbackDuringFling(true);
		gallery.setAdapter(imageAdapter);
		gallery.setOnItemSelectedListener(this);
		scheduleHide();
		gallery.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewRemoved(View parent, View child) {
			}

			@Override
			public void onChildViewAdded(View parent, View child) {
				child.invalidate();
			}
		});

		mGestureDetector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {


					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// Only flings faster than 1000 px/s change slides: a leftward fling
						// (negative velocity) goes forward, a rightward one back.
						if (Math.abs(velocityX) > 1000) {

							if (velocityX < 0) {
								imageChange_NEXT();

							}

							else if (velocityX > 0) {
								imageChange_PREV();

							}
						}
						// Returning false leaves the fling to the views below as well.
						return false;
					}
				});

	}

	/**
	 * The poll sets stopPosition to where playback is before calling this, so the video stays there.
	 */
	public void imageChange_TIME(int i) {
		nowImage = i;

		mSwitcher.setImageResource(mImageIds[nowImage]);
		imageAdapter.setSelectedPosition(nowImage);
		imageAdapter.notifyDataSetChanged();
		// Moves the thumbnail selection without animation to match the slide the poll chose.
		gallery.setSelection(nowImage, false);

		mainVideo.seekTo(stopPosition);

	}

	public void imageChange_PREV() {
		// At the first slide nothing changes and a toast is shown; the last-slide case in
		// imageChange_NEXT mirrors this.
		if (nowImage <= 0) {
			Toast.makeText(PlayerActivity.this, "First Page!", Toast.LENGTH_SHORT).show();
		} else {
			nowImage = nowImage - 1;
			// Only the seek target is set here; the video is moved when the gallery reports the
			// new selection to onItemSelected.
			stopPosition = mStartTimes[nowImage];

			mSwitcher.setImageResource(mImageIds[nowImage]);
			imageAdapter.setSelectedPosition(nowImage);
			imageAdapter.notifyDataSetChanged();
			gallery.setSelection(nowImage, false);
		}

	}

	public void imageChange_NEXT() {
		if (nowImage >= mImageIds.length - 1) {
			Toast.makeText(PlayerActivity.this, "Last Page!", Toast.LENGTH_SHORT).show();
		} else {
			nowImage = nowImage + 1;
			stopPosition = mStartTimes[nowImage];

			mSwitcher.setImageResource(mImageIds[nowImage]);
			imageAdapter.setSelectedPosition(nowImage);
			imageAdapter.notifyDataSetChanged();
			gallery.setSelection(nowImage, false);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the gesture detector before the views, so flings work anywhere on
		// screen; touches are consumed only when the detector reports them handled.
		boolean result = mGestureDetector.onTouchEvent(ev);

		if (result == true) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// Touches no view handled end here unconsumed.
		return false;

	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		// Shows the spinner while the seek below takes effect; the poll hides it again once
		// playback passes stopPosition.
		nowImage = position;
		progress.setVisibility(View.VISIBLE);
		mSwitcher.setImageResource(mImageIds[position]);
		imageAdapter.setSelectedPosition(position);
		imageAdapter.notifyDataSetChanged();
		// A user pick seeks to the slide's start, e.g. slide 3 to 515000 ms; a pick caused by the
		// poll keeps the position and re-arms the flag.
		if (valOnItemSelected == true) {
			stopPosition = mStartTimes[nowImage];
			mainVideo.seekTo(stopPosition);
		} else {
			mainVideo.seekTo(stopPosition);
			valOnItemSelected = true;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public View makeView() {
		// Builds each full-size slide view for the switcher, scaled to fit inside the frame.
		ImageView i = new ImageView(this);
		i.setBackgroundColor(Color.TRANSPARENT);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		return i;
	}

	private void scheduleHide() {
		// Each call posts its own hide, so earlier pending hides still fire on their own schedule.
		gallery.postDelayed(new Runnable() {
			@Override
			public void run() {
				gallery.setVisibility(View.GONE);
			}
		}, 5000);
	}

	/**
	 * Serves the thumbnails by position; items and ids are just the position.
	 */
	public class ImageAdapter extends BaseAdapter {
		int					mSelectedPosition	= -1;
		private Context		mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return mThumbIds.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ImageView i;
			// Recycled views are reused and fully reset below, since a recycled view still carries
			// another slide's thumbnail.
			if (convertView != null) {
				i = (ImageView) convertView;
			} else {
				i = new ImageView(mContext);
			}

			i.setImageResource(mThumbIds[position]);
			i.setAdjustViewBounds(true);
			i.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			i.setScaleType(ImageView.ScaleType.FIT_XY);
			return i;
		}

		public void setSelectedPosition(int pos) {
			mSelectedPosition = pos;
		}
	}

	public String getHmsTime(long ms) {
		// Whole seconds as mm:ss, with anything under one second shown as 00:01; 125000 ms gives
		// 125 s, then "02" and "05".
		long totalSec = ms / MILLIS_IN_SEC;

		if (totalSec < 1L) {
			totalSec = 1L;
		}

		StringBuffer sb = new StringBuffer(50);
		sb.append(getRightString(totalSec / 60L)).append(":");
		sb.append(getRightString(totalSec % 60L));

		return sb.toString();

	}

	public String getRightString(long value) {
		// Pads with zeros and keeps the last two digits: 7 becomes "007" then "07".
		String fullString = "00" + value;
		int length = fullString.length();

		return fullString.substring(length - 2, length);
	}


	public void playVideo() {
		try {
			Display newDisplay = getWindowManager().getDefaultDisplay();


			screenWidth = newDisplay.getWidth();
			// Sizes the video 16:9 to the display width; a width of 1080 gives 1080*9/16 = 607 by
			// integer division.
			videoHeight = (screenWidth*9)/16;

			RelativeLayout.LayoutParams paramsVVL = (RelativeLayout.LayoutParams) mainVideo.getLayoutParams();
			paramsVVL.width = screenWidth;
			paramsVVL.height = videoHeight;
			mainVideo.setLayoutParams(paramsVVL);

			mediaController = new MediaController(this);
			mediaController.setAnchorView(mainVideo);
			// The controller is built but attached only in landscape by onConfigurationChanged.
			mainVideo.setMediaController(null);


			mainVideo.setVideoURI(Uri.parse(videoPath));

			mainVideo.setKeepScreenOn(true);
			progress.setVisibility(View.VISIBLE);
			mainVideo.requestFocus();
			mainVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mPlayer) {

					if (mainVideo != null) {
						// Playback starts only after preparation, and videoPlaying is set only then.
						// This stops the poll from reading position and duration too early.
						if (mainVideo.isPlaying() == false) {
							mainVideo.start();
							videoPlaying = true;
						}
					}
				}
			});

			mainVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mPlayer) {
					// Clearing videoPlaying halts the poll's updates and makes onResume leave the
					// video stopped.
					progress.setVisibility(View.GONE);
					videoPlaying = false;
				}
			});

		} catch (Exception e) {			
			// Any setup failure hides the spinner and shows the exception text in a toast instead
			// of stopping the activity.
			progress.setVisibility(View.GONE);		
			
			Toast.makeText(PlayerActivity.this, "Video Play Error :" + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Saves the position in the static field so onResume, or a later instance in the same
		// process, can seek back.
		stopPosition = mainVideo.getCurrentPosition();
		mainVideo.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mainVideo.seekTo(stopPosition);

		// Restarts only if the video was playing; a paused or finished video just seeks.
		if (videoPlaying == true) {
			mainVideo.start();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the polling chain so it no longer runs after the activity is destroyed.
		handler.removeCallbacks(progressRunnable);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The first back press arms a two-second window; a second press inside it exits, and a
			// later one only disarms.
			if (mIsBackKeyPressed == false) {
				mIsBackKeyPressed = true;
				mCurrTimeInMillis = Calendar.getInstance().getTimeInMillis();
				Toast.makeText(PlayerActivity.this, "'뒤로' 버튼을 한번 더 누르면 종료됩니다..",
						Toast.LENGTH_SHORT).show();
				startTimer();
			} else {
				mIsBackKeyPressed = false;
				// For example, a first press at t and a second at t + 1500 ms is within t + 2000,
				// so the task is moved back, finished and the process killed.
				if (Calendar.getInstance().getTimeInMillis() <= mCurrTimeInMillis
						+ (BACKKEY_TIMEOUT * MILLIS_IN_SEC)) {
					
					moveTaskToBack(true);
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
			break;

		case KeyEvent.KEYCODE_VOLUME_UP:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			break;
		}
		// Returns true for every key, so none of them gets the activity's default handling.
		return true;

	}

	private void startTimer() {
		mTimerHandler.sendEmptyMessageDelayed(MSG_TIMER_EXPIRED,
				BACKKEY_TIMEOUT * MILLIS_IN_SEC);
	}

	/**
	 * Clears the back-press flag when the delayed message sent by startTimer arrives two seconds
	 * later.
	 */
	private Handler	mTimerHandler	= new Handler() {
										@Override
										public void handleMessage(Message msg) {
											switch (msg.what) {
											case MSG_TIMER_EXPIRED:
												mIsBackKeyPressed = false;
												break;
											default:
												break;
											}
										}
									};

	/**
	 * Shows a warning with the given message; closing it ends the process rather than returning to
	 * the player.
	 */
	private void AlertShow(String Msg) {
		AlertDialog.Builder alert_internet_status = new AlertDialog.Builder(this);

		alert_internet_status.setTitle("Warning");
		alert_internet_status.setMessage(Msg);
		alert_internet_status.setPositiveButton("close",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						moveTaskToBack(true);
						finish();	
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
		alert_internet_status.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Landscape hides everything but the video and attaches the media controller for playback
		// control; portrait restores the views and detaches it.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:

			homeTitle.setVisibility(View.GONE);
			mSwitcher.setVisibility(View.GONE);
			gallery.setVisibility(View.GONE);
			videoSeekBar.setVisibility(View.GONE);
			bPlay.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
			mainVideo.setMediaController(mediaController);
			break;

		case Configuration.ORIENTATION_PORTRAIT:

			homeTitle.setVisibility(View.VISIBLE);
			mSwitcher.setVisibility(View.VISIBLE);
			gallery.setVisibility(View.VISIBLE);
			videoSeekBar.setVisibility(View.VISIBLE);
			bPlay.setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);
			mainVideo.setMediaController(null);
			break;

		}
	}
}
