package com.jalrotor.lib_socket.tcp.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Objects;

import mirror.ServerListener;

/**
 * IntentService that runs the mirror start action. onHandleIntent returns right after starting the
 * worker threads, so the workers outlive that call and are stopped through stopMirror or the
 * next start.
 */
public class MirrorService extends IntentService
{
	// The phone's listening ports: video, audio and command. These are the Wi-Fi ports
	// (README); the USB start broadcast replaces them with the ports adb forwards.
	public static int portVideo = 23459, portAudio = 23460, port = 23458;
	public static boolean audioEnabled;
	
	public static boolean serviceRunning;
	
	public static Notification foregroundNotification;
	public static Context appContext;
	
	public static ServerListener videoWorker;
	public static ServerListener commandWorker;
	public static ServerListener audioWorker;

	public static void startMirror(Context context,Notification notification, boolean audioEnabled)
	{
		// A second call while running is ignored, and the notification and audio flag it passes
		// are dropped.
		if(serviceRunning)
			return;
		MirrorService.foregroundNotification=notification;
		MirrorService.appContext=context;

		MirrorService.audioEnabled = audioEnabled;
		Intent videoServiceIntent = new Intent(appContext, MirrorService.class); 
		videoServiceIntent.setAction("com.tcp.mirror_data");
		// On API 26+ startForegroundService requires startForeground soon after; onCreate does
		// that with foregroundNotification, so it must be set before this point.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			appContext.startForegroundService(videoServiceIntent);
		}else {
			appContext.startService(videoServiceIntent);
		}
	}

	public static void stopMirror()
	{
		// Each worker is checked for null and then cleared, so calling this before a start, or
		// twice, skips workers already gone.
		if(videoWorker!=null)
		{
			videoWorker.stop();
			videoWorker=null;
		}
		if(commandWorker!=null)
		{
			commandWorker.stop();
			commandWorker=null;
		}
		if(audioWorker!=null)
		{
			audioWorker.stop();
			audioWorker=null;
		}
		// Without a context from startMirror only the workers are stopped; the service itself
		// cannot be.
		if(appContext==null)
		{
			return;
		}
		if(serviceRunning)
		{
			Intent videoServiceIntent = new Intent(appContext, MirrorService.class); 
			appContext.stopService(videoServiceIntent);
			serviceRunning = false;
		}
	}

	public MirrorService()
	{
		super("MirrorService");
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// The flag turns true only once the service instance exists, not when startMirror is
		// called.
		serviceRunning=true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			startForeground( 4101, foregroundNotification);
		}

	}

	@Override
	public void onDestroy()
	{
		serviceRunning=false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			// false leaves the notification shown after leaving the foreground state.
			stopForeground(false);
		}
		super.onDestroy();
	}

	@Override
	public void onHandleIntent(Intent intent)
	{
		String action=intent.getAction();
		// An intent without an action fails here with a NullPointerException.
		Objects.requireNonNull(action);
		if(action.equals("com.tcp.mirror_data"))
		{
			// Workers of an earlier start still listen (this service ends after each start, which
			// lets startMirror start it again): they are stopped before their references go.
			if(videoWorker!=null) videoWorker.stop();
			if(commandWorker!=null) commandWorker.stop();
			if(audioWorker!=null) audioWorker.stop();
			// worker types: 0 video, 2 command, 1 audio
			videoWorker=new ServerListener(0);
			new Thread(videoWorker).start();
			commandWorker=new ServerListener(2);
			new Thread(commandWorker).start();
			// The audio worker starts only if audio was enabled by the startMirror call that
			// launched this service.
			if(audioEnabled)
			{
				audioWorker=new ServerListener(1);
				new Thread(audioWorker).start();
			}
		}
	}

}
