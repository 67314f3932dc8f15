/*
 * Tests PlayerActivity under Robolectric with the extras SplashActivity passes. Each test calls
 * open() first and, where playback matters, prepared() next; open() replaces the controller,
 * player and video fields, so later helpers act on the newest activity. Playback is driven through
 * the shadow VideoView, whose position only changes on seekTo, so positions can be asserted
 * exactly. Posted and delayed work of the activity runs only when idle() advances the main looper.
 */
package com.sellaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
	/**
	 * 4,000,000 ms is 66 min 40 s, hence "66:40" in the time label and the seek bar's maximum.
	 */
	private static final int DURATION = 4000000;

	private ActivityController<PlayerActivity> controller;
	private PlayerActivity player;
	private VideoView video;

	/**
	 * setup() takes the activity through create, start and resume, so the video path is already
	 * set and the warning or layout already shown when this returns.
	 */
	private void open(String videoPath) {
		Intent intent = new Intent()
				.putExtra("lectureID", "L001").putExtra("courseID", "10000001")
				.putExtra("lectureTitle", "경제학 1강").putExtra("vedioPath", videoPath)
				.putExtra("userPhone", "01012345678").putExtra("userDeviceId", "354000000000001");
		controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
		player = controller.get();
		video = player.findViewById(R.id.videoView);
		shadowOf(video).setDuration(DURATION);
	}

	private void prepared() {
		// Calls the listener the activity registered, as if the video had loaded; before this the
		// video is not playing.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
	}

	/** Lets playback reach a position, then lets the 200 ms poll and what it posts run. */
	private void playTo(int position) {
		// The shadow keeps this position through the idle, so the activity's poll reads exactly
		// this number.
		video.seekTo(position);
		idle(200);
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private int slideShown() {
		// This works only because the activity sets slides by resource id; it reads the id the
		// current switcher image was created from.
		ImageView slide = (ImageView) ((ImageSwitcher) player.findViewById(R.id.switcher)).getCurrentView();
		return shadowOf(slide.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void playsTheLectureAndFollowsPlayback() {
		open("file:///sdcard/L001.mp4");
		assertEquals("경제학 1강", ((TextView) player.findViewById(R.id.title_home)).getText().toString());
		assertEquals("file:///sdcard/L001.mp4", shadowOf(video).getVideoURIString());
		assertFalse(video.isPlaying());
		prepared();
		assertTrue(video.isPlaying());

		playTo(60000);
		SeekBar seekBar = player.findViewById(R.id.videoSeekBar);
		assertEquals(DURATION, seekBar.getMax());
		assertEquals(60000, seekBar.getProgress());
		// 60000 ms shows as "01:00", and the total keeps counting minutes past 60 rather than
		// adding hours.
		assertEquals("01:00/66:40", ((TextView) player.findViewById(R.id.textView1)).getText().toString());

		// Another lecture opened while this one plays starts once it is prepared.
		open("file:///sdcard/L002.mp4");
		assertFalse(video.isPlaying());
		prepared();
		assertTrue(video.isPlaying());
	}

	@Test
	public void emptyVideoPathWarnsAndItsCloseButtonEndsTheApp() {
		// An empty path makes the activity show a "Warning" dialog instead of playing.
		open("");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Warning", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle(0) runs what the click posted, so the finish and process kill have happened before
		// the asserts.
		idle(0);
		assertTrue(player.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void playButtonPausesAndResumesWherePaused() {
		open("file:///sdcard/L001.mp4");
		prepared();
		playTo(50000);
		ImageButton bPlay = player.findViewById(R.id.bPlay);

		bPlay.performClick();
		assertFalse(video.isPlaying());
		assertEquals(R.drawable.play, shadowOf(bPlay.getDrawable()).getCreatedFromResId());

		// Moving the video while paused shows that resuming returns to the position saved at the
		// pause (50000), not the video's own.
		video.seekTo(0);
		bPlay.performClick();
		assertTrue(video.isPlaying());
		assertEquals(50000, video.getCurrentPosition());
		assertEquals(R.drawable.pause, shadowOf(bPlay.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void seekBarDragSeeksInProportion() {
		open("file:///sdcard/L001.mp4");
		prepared();
		SeekBar seekBar = player.findViewById(R.id.videoSeekBar);
		// With a maximum of 100, progress 25 maps to 25/100 of DURATION, 1,000,000 ms, so the
		// listener scales by the bar's maximum rather than taking progress as milliseconds.
		seekBar.setMax(100);
		// SeekBar has no getter for its listener, so it is read from the private field; fromUser
		// true makes the call look like a drag.
		SeekBar.OnSeekBarChangeListener drag = ReflectionHelpers.getField(seekBar, "mOnSeekBarChangeListener");
		drag.onProgressChanged(seekBar, 25, true);
		assertEquals(DURATION / 4, video.getCurrentPosition());
	}

	@Test
	public void slideFollowsPlaybackAndTheVideoKeepsItsPosition() {
		open("file:///sdcard/L001.mp4");
		prepared();
		Gallery gallery = player.findViewById(R.id.gallery);
		playTo(60000);
		// nowImage is the slide index the activity derives from playback: 0 at 60000 ms, 1 at
		// 124100 ms and 2 at 479500 ms.
		assertEquals(0, player.nowImage);

		playTo(124100);
		assertEquals(1, player.nowImage);
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals(R.drawable.img_002, slideShown());
		// The video stays where playback put it, so a slide change driven by playback never seeks,
		// unlike selecting a thumbnail.
		assertEquals(124100, video.getCurrentPosition());

		playTo(479500);
		assertEquals(2, player.nowImage);
		assertEquals(2, gallery.getSelectedItemPosition());
		assertEquals(479500, video.getCurrentPosition());
	}

	/**
	 * Down, move and up 20 ms apart at the same height reach the activity's gesture handling as a
	 * horizontal fling: left to right goes to the previous slide, right to left to the next.
	 */
	private void fling(float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		player.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		player.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		player.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
		idle(0);
	}

	@Test
	public void thumbnailsAndFlingsMoveBetweenSlides() {
		open("file:///sdcard/L001.mp4");
		Gallery gallery = player.findViewById(R.id.gallery);

		// At slide 0 there is no previous slide, so only a toast appears.
		fling(100, 300);
		assertEquals("First Page!", ShadowToast.getTextOfLatestToast());

		// Selecting thumbnail 3 shows img_004 and seeks the video to 515000, the start time the
		// activity gives that slide; idle(0) lets the selection callback and its posted work run.
		gallery.setSelection(3);
		idle(0);
		assertEquals(R.drawable.img_004, slideShown());
		assertEquals(515000, video.getCurrentPosition());

		fling(300, 100);
		assertEquals(4, gallery.getSelectedItemPosition());
		assertEquals(903000, video.getCurrentPosition());

		// Flinging back seeks the same way as selecting a thumbnail, returning to 515000.
		fling(100, 300);
		assertEquals(3, gallery.getSelectedItemPosition());
		assertEquals(R.drawable.img_004, slideShown());
		assertEquals(515000, video.getCurrentPosition());

		// 9 is the last thumbnail, so a fling to the next slide only toasts.
		gallery.setSelection(9);
		idle(0);
		fling(300, 100);
		assertEquals("Last Page!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapOnTheSlideTogglesTheGalleryWhichHidesAfterFiveSeconds() {
		open("file:///sdcard/L001.mp4");
		Gallery gallery = player.findViewById(R.id.gallery);
		View slide = player.findViewById(R.id.switcher);
		MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
		// Five seconds after opening, the gallery has hidden itself.
		idle(5000);
		assertEquals(View.GONE, gallery.getVisibility());

		// Each ACTION_DOWN on the switcher toggles the gallery.
		slide.dispatchTouchEvent(tap);
		assertEquals(View.VISIBLE, gallery.getVisibility());
		slide.dispatchTouchEvent(tap);
		assertEquals(View.GONE, gallery.getVisibility());
		slide.dispatchTouchEvent(tap);
		// The five-second hide timer restarts at the tap that shows the gallery: still visible at
		// 4900 ms, gone at 5000 ms.
		idle(4900);
		assertEquals(View.VISIBLE, gallery.getVisibility());
		idle(100);
		assertEquals(View.GONE, gallery.getVisibility());
	}

	@Test
	public void landscapeLeavesTheVideoWithTheMediaController() {
		open("file:///sdcard/L001.mp4");
		int[] controls = { R.id.title_home, R.id.switcher, R.id.gallery, R.id.videoSeekBar, R.id.bPlay, R.id.textView1 };
		Configuration config = new Configuration(player.getResources().getConfiguration());

		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config);
		// The same instance proves the activity takes the orientation change itself instead of
		// being recreated.
		assertSame(player, controller.get());
		for (int id : controls) {
			assertEquals(View.GONE, player.findViewById(id).getVisibility());
		}
		// VideoView keeps its controller in a private field; it is set in landscape and cleared
		// again in portrait, so a MediaController is attached only in landscape.
		assertNotNull(ReflectionHelpers.getField(video, "mMediaController"));

		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(config);
		for (int id : controls) {
			assertEquals(View.VISIBLE, player.findViewById(id).getVisibility());
		}
		assertNull(ReflectionHelpers.getField(video, "mMediaController"));
	}

	private void press(int keyCode) {
		// Only ACTION_DOWN is sent; the activity acts on the key going down.
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void backTwiceWithinTwoSecondsEndsTheApp() {
		open("file:///sdcard/L001.mp4");
		press(KeyEvent.KEYCODE_BACK);
		assertEquals("'뒤로' 버튼을 한번 더 누르면 종료됩니다..", ShadowToast.getTextOfLatestToast());
		assertFalse(player.isFinishing());

		// Past 2 s the first press has lapsed: the next one only asks again.
		idle(2100);
		press(KeyEvent.KEYCODE_BACK);
		assertFalse(player.isFinishing());

		// This press comes within 2 s of the previous one, so it finishes the activity and kills
		// the process.
		press(KeyEvent.KEYCODE_BACK);
		assertTrue(player.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void volumeKeysChangeTheMusicVolume() {
		open("file:///sdcard/L001.mp4");
		AudioManager audio = player.getSystemService(AudioManager.class);
		// Starting at 5 makes a step of one visible both ways: 6 after one up, 4 after two downs.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		press(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		press(KeyEvent.KEYCODE_VOLUME_DOWN);
		press(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void leavingAndComingBackKeepsThePositionAndResumes() {
		open("file:///sdcard/L001.mp4");
		prepared();
		playTo(70000);
		controller.pause();
		assertFalse(video.isPlaying());

		// Moving the video to 0 while paused shows that resume restores the 70000 saved in onPause
		// rather than reading the video.
		video.seekTo(0);
		controller.resume();
		assertEquals(70000, video.getCurrentPosition());
		assertTrue(video.isPlaying());

		// Paused by the button, it stays paused where it was.
		player.findViewById(R.id.bPlay).performClick();
		controller.pause();
		controller.resume();
		assertEquals(70000, video.getCurrentPosition());
		assertFalse(video.isPlaying());
	}
}
