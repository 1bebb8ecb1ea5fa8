/*
 * Hosts the game's Cocos2d-x activity and links it to Android services that native code reaches
 * through static methods and JNI. On create, it configures the purchase, promotion and PlayHaven
 * helpers and passes the expected expansion (OBB) path to native code. It then either starts the
 * Google Play expansion downloader or goes straight to checking the archive's CRCs on a background
 * task. Download state, progress and validation results reach native code as strings or fractions
 * through stageChange and updateStage. The static field me holds the running activity and backs
 * every static helper, so those helpers need init to have run first.
 */
package com.selrobex.albiangame;

import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Messenger;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Albian extends Cocos2dxActivity implements IDownloaderClient
{
	private static final String TAG = Albian.class.getSimpleName();
	private static final boolean SHOW_VERSION = false;
	/**
	 * Set only in init; every static helper reads it, so none of them may be called before init
	 * has run.
	 */
	private static Albian me = null;
	/**
	 * Proxy to the downloader service, created in onServiceConnected; it stays null until the
	 * service connects.
	 */
	protected IDownloaderService mRemoteService = null;
	/**
	 * Created by initializeDownloadUI; the lifecycle methods connect or disconnect it only once it
	 * exists, so they do nothing with it before startLoadOBB runs.
	 */
	protected IStub mDownloaderClientStub = null;
	public static Albian getMe() {
		return me;
	}
	static {
		// Loads the native library when the class loads, before any native method of this class
		// can be called.
		System.loadLibrary("game");
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "=================================");
		Log.i(TAG, "Albian.java onCreate ... state = " + savedInstanceState);
		Log.i(TAG, "=================================");
		super.onCreate(savedInstanceState);
		PurchaseManagerJ.getInstance().configure();
		
		GamePromotionX.init(this);
		PlayHavenJ.getInstance().configure(this);
		
		// The expected expansion path goes to native code before loading starts, whether or not
		// the file exists yet.
		setAPKExpansionPath(getObbPath());
		startLoadOBB();
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    Log.i(TAG, "onSaveInstanceState '"+savedInstanceState+"'");
	    super.onSaveInstanceState(savedInstanceState);
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {	    
	    Log.i(TAG, "onRestoreInstanceState '"+savedInstanceState+"'");
	    super.onRestoreInstanceState(savedInstanceState);
	}
	protected void checkLicense(){
	}
	@Override
	public void init(){
		Log.d(TAG, "Albian.java init");
		Log.i(TAG, "VERSION = " + Build.VERSION.SDK_INT);
		super.init();
		me = this;
	}
	@Override
	protected void onResume() {
		Log.i(TAG, "onResume");
		// Connecting in both onStart and onResume keeps the downloader's messages arriving while
		// the activity is visible; onPause and onStop disconnect again.
		if (mDownloaderClientStub != null) {
			mDownloaderClientStub.connect(this);
		}
		GamePromotionX.onResume();
		PurchaseManagerJ.getInstance().onResume();
		super.onResume();
	}
	@Override
	protected void onPause() {
		Log.i(TAG, "onPause");
		if (mDownloaderClientStub != null) {
			mDownloaderClientStub.disconnect(this);
		}
		GamePromotionX.onPause();
		super.onPause();
	}
	@Override
	protected void onStart() {
		Log.i(TAG, "onStart");
		if (mDownloaderClientStub != null) {
			mDownloaderClientStub.connect(this);
		}
		super.onStart();
		// The analytics session opened here is closed in onStop, so sessions follow the activity's
		// visible lifetime.
		FlurryX.startSession(me);
	}
	@Override
	protected void onStop() {
		Log.i(TAG, "onStop"); 
		if (mDownloaderClientStub != null) {
			mDownloaderClientStub.disconnect(this);
		}
		super.onStop();
		FlurryX.endSession(me);
	}
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		GamePromotionX.onDestroy();
		super.onDestroy();
	}
	
	
	
	
	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		Log.i(TAG, "onCreateOptionsMenu");
		return super.onCreateOptionsMenu(menu);
	}

	/*
		MARK LOAD OBB
	*/
	private static class XAPKFile {
    	/**
    	 * Describes one expected expansion file: main or patch, the app version it belongs to, and
    	 * its exact size in bytes.
    	 */
    	public final boolean mIsMain;
    	public final int mFileVersion;
    	public final long mFileSize;

    	XAPKFile(boolean isMain, int fileVersion, long fileSize) {
    		mIsMain = isMain;
    		mFileVersion = fileVersion;
    		mFileSize = fileSize;
    	}
    }
    
    /**
     * Only one file is listed; getObbPath and setWallpaper read index 0 directly, so the main file
     * must stay first.
     */
    private static final XAPKFile[] xAPKS = {
    	new XAPKFile(
    		true, // true: main; false: patch
    		15, // the version of the APK that the file was uploaded against
    		178536001L // the length of the file in bytes  
    	)
    };
    
	/**
	 * Weight of each new speed sample in the moving average: with an average of 100 bytes/ms and a
	 * sample of 200, the new average is 0.005*200 + 0.995*100 = 100.5.
	 */
	private static final float SMOOTHING_FACTOR = 0.005f;
	/**
	 * Returns true only when every listed file exists with its recorded size; the first missing or
	 * mis-sized file returns false at once, and the final false argument asks the helper not to
	 * delete a mismatched file.
	 */
	static boolean expansionFilesDelivered() {
    	Log.i(TAG, "CHECK expansionFilesDelivered...");
    	for (XAPKFile xf : xAPKS) {
    		String fileName = Helpers.getExpansionAPKFileName(me, xf.mIsMain, xf.mFileVersion);
    		if (!Helpers.doesFileExist(me, fileName, xf.mFileSize, false)) {
    			Log.i(TAG, fileName + " (" + xf.mFileSize + ") not found");
    			return false;
    		}
    	}
    	return true;
    }
	/**
	 * Returns the package's versionName, or an empty string if the package lookup throws.
	 */
	static String getBuildVersion(){
		String curVersion = "";
		try {
			PackageInfo pInfo = me.getPackageManager().getPackageInfo(me.getPackageName(), 0);
			curVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
		}
		return curVersion;
	}
    /*
     * extern
     */
	public static void openURL(String url){
				// Hands the URL to whichever activity handles ACTION_VIEW for it, using me as the
				// context.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				me.startActivity(i);
	}
	
	public static void setWallpaper(String fname) throws IOException
	{
	// Turns an asset-style path into an entry name: 'assets/img/a.png' becomes 'img/a.png', and
	// any slashes left become the platform separator.
	fname = fname.replace("assets/", "").replace("/", File.separator);


	InputStream is = null;

	//probe the assets; the image itself is always read from the expansion file
	try{
	// The asset is opened and closed only to find out whether it exists; a failure is only logged,
	// and is stays null either way.
	me.getResources().getAssets().open(fname).close();
	}
	catch(IOException e){
	e.printStackTrace();	
	}

	Log.d(TAG, "image not found in  assets. try load from obb.");
	// Reads from the main expansion zip for this version with no patch file (patch version 0), so
	// the entry name must match the path inside the archive.
	if (is == null){
	//read from expansion file
	ZipResourceFile f = APKExpansionSupport.getAPKExpansionZipFile(me, xAPKS[0].mFileVersion, 0);
	is = f.getInputStream(fname);
	}
	// If the zip lookup yields null, the wallpaper is left unchanged and only an error is logged.
	if (is != null){
	try{
	WallpaperManager.getInstance(me).setStream(is);
	}
	finally{
	// Closes the stream even if setStream throws; the IOException still reaches the caller.
	is.close();
	}
	}
	else{
	Log.e(TAG, "stream is null");
	}
	} 
	public static void finishGame() {
		me.finish();
    }

	public static void lockSleep(){
		Log.w(TAG, "======= lockSleep =======");
		// Window flags must be changed on the UI thread, so the change is posted there and a
		// caller on another thread returns before it takes effect; FLAG_KEEP_SCREEN_ON keeps the
		// display on while this window is visible.
		Albian.me.runOnUiThread(new Runnable()
        {
			public void run()
			{
				Albian.me.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}
	public static void unlockSleep(){
		Log.i(TAG, "======= unlockSleep =======");
		// Undoes lockSleep the same way, so the device's normal screen timeout applies again.
		Albian.me.runOnUiThread(new Runnable()
        {
			public void run()
			{
				Albian.me.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}
	/*
	 * extern end
	 */
	
	
	private native  void setAPKExpansionPath(String path);
    static public String getObbPath()
    {
    	String obb_filename	= Helpers.getExpansionAPKFileName(me, xAPKS[0].mIsMain, xAPKS[0].mFileVersion);
    	String package_name	= me.getPackageName();
    	return Environment.getExternalStorageDirectory().toString() + "/Android/obb/" + package_name + "/" + obb_filename;
    }
	
	/*
	 * GOOGLE PLAY delivery
	 */
	private void initializeDownloadUI() {
		// Creates the stub that receives the downloader service's callbacks; messages arrive only
		// after connect is called on it.
		mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, AlbianDownloaderService.class);
	}
    public void startLoadOBB(){
        // The stub is created before the delivery check so the lifecycle connects have something
        // to use.
        initializeDownloadUI();
        if (!expansionFilesDelivered()){
            try {
                Intent launchIntent = getIntent();
                // The notification reopens this activity with the launch intent's action and
                // categories; NEW_TASK lets it start from the notification, and CLEAR_TOP removes
                // any activities above an existing instance.
                Intent intentToLaunchThisActivityFromNotification = new Intent(this, this.getClass());
                intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());
                if (launchIntent.getCategories() != null) {
                    for (String category : launchIntent.getCategories()) {
                        intentToLaunchThisActivityFromNotification.addCategory(category);
                    }
                }
                // Build PendingIntent used to open this activity from Notification UI
                PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intentToLaunchThisActivityFromNotification,PendingIntent.FLAG_UPDATE_CURRENT);
                // Request to start the download
                
                final int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired( this, pendingIntent, AlbianDownloaderService.class);
                // Any result other than NO_DOWNLOAD_REQUIRED means the service has taken over, so
                // validation waits for STATE_COMPLETED in onDownloadStateChanged; the stub is
                // created again here, replacing the one made at the top.
                if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                    if( startResult == DownloaderClientMarshaller.DOWNLOAD_REQUIRED ) {
                        Log.i(TAG, "DOWNLOAD_REQUIRED");
                    }
                    if( startResult == DownloaderClientMarshaller.LVL_CHECK_REQUIRED ) {
                        Log.i(TAG, "LVL_CHECK_REQUIRED");
                    }
                    initializeDownloadUI();
                    return;
                }
                // The service holds the files as delivered, so they are checked as delivered ones are.
                validateXAPKZipFiles();
            } catch (PackageManager.NameNotFoundException e) {
                // Thrown if the package cannot be looked up while starting the service; it is only
                // logged, so neither download nor validation starts and native code gets no stage.
                e.printStackTrace();
            }
        }
        else{
        	// Files already present with the right size still get a full CRC pass before native
        	// code is told the outcome.
        	validateXAPKZipFiles();
        }
        
        return;
    }

    /**
     * Runs the CRC check on an AsyncTask so the UI thread is not blocked, and reports the result
     * to native code from onPostExecute, which runs on the UI thread.
     */
    void validateXAPKZipFiles() {
    	Log.i(TAG, "validateXAPKZipFiles");
		AsyncTask<Object, DownloadProgressInfo, Boolean> validationTask = new AsyncTask<Object, DownloadProgressInfo, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Object... params) {
				// Each file must exist with its expected size before its zip directory is opened;
				// otherwise the whole check fails.
				for (XAPKFile xf : xAPKS) {
					String fileName = Helpers.getExpansionAPKFileName(Albian.this, xf.mIsMain, xf.mFileVersion);
					if (!Helpers.doesFileExist(Albian.this, fileName, xf.mFileSize, false))
						return false;
					// Turns the bare file name into its full path on storage, which
					// ZipResourceFile needs.
					fileName = Helpers.generateSaveFileName(Albian.this, fileName);
					ZipResourceFile zrf;
					// A 256 KiB buffer, reused for every entry of this file.
					byte[] buf = new byte[1024 * 256];
					try {
						zrf = new ZipResourceFile(fileName);
						ZipResourceFile.ZipEntryRO[] entries = zrf.getAllEntries();
						/**
						 * First calculate the total compressed length
						 */
						long totalCompressedLength = 0;
						for (ZipResourceFile.ZipEntryRO entry : entries) {
							totalCompressedLength += entry.mCompressedLength;
						}
						// Speed is in bytes per millisecond, so timeRemaining below comes out in
						// milliseconds.
						float averageVerifySpeed = 0;
						long totalBytesRemaining = totalCompressedLength;
						long timeRemaining;
						/**
						 * Then calculate a CRC for every file in the
						 * Zip file, comparing it to what is stored in
						 * the Zip directory. Note that for compressed
						 * Zip files we must extract the contents to do
						 * this comparison.
						 */
						for (ZipResourceFile.ZipEntryRO entry : entries) {
							// Entries whose stored CRC is -1 are never read and count as valid.
							if (-1 != entry.mCRC32) {
								long length = entry.mUncompressedLength;
								CRC32 crc = new CRC32();
								DataInputStream dis = null;
								try {
									dis = new DataInputStream(zrf.getInputStream(entry.mFileName));
									long startTime = SystemClock.uptimeMillis();
									while (length > 0) {
										// Reads in chunks of at most the buffer size: a
										// 600000-byte entry is read as 262144, 262144, then 75712
										// bytes; readFully throws if the stream ends early, and
										// the outer catch turns that into failure.
										int seek = (int) (length > buf.length ? buf.length : length);
										dis.readFully(buf, 0, seek);
										crc.update(buf, 0, seek);
										length -= seek;
										long currentTime = SystemClock.uptimeMillis();
										long timePassed = currentTime - startTime;
										// A chunk read in under a millisecond gives no speed
										// sample and is not subtracted from the remaining bytes;
										// the first sample seeds the average directly.
										if (timePassed > 0) {
											float currentSpeedSample = (float) seek / (float) timePassed;
											if (0 != averageVerifySpeed) {
												averageVerifySpeed = SMOOTHING_FACTOR * currentSpeedSample
														+ (1 - SMOOTHING_FACTOR) * averageVerifySpeed;
											} else {
												averageVerifySpeed = currentSpeedSample;
											}
											totalBytesRemaining -= seek;
											timeRemaining = (long) (totalBytesRemaining / averageVerifySpeed);
											// Progress is published, but onProgressUpdate only
											// calls super, so nothing reaches the UI or native
											// code.
											this.publishProgress(new DownloadProgressInfo(totalCompressedLength,
													totalCompressedLength - totalBytesRemaining, timeRemaining,
													averageVerifySpeed));
										}
										startTime = currentTime;
									}
									// The first mismatch ends the whole check; the finally block
									// still closes the stream.
									if (crc.getValue() != entry.mCRC32) {
										Log.e("LVLDL",
												"CRC does not match for entry: " + entry.mFileName);
										Log.e("LVLDL", "In file: " + entry.getZipFileName());
										return false;
									}
								}finally {
									if (dis != null) {
										dis.close();
									}
								}
							}
						}
					} catch (IOException e) {
						// An unreadable or corrupt zip counts as a failed check.
						e.printStackTrace();
						return false;
					}
				}
				return true;
			}

			@Override
			protected void onProgressUpdate(DownloadProgressInfo... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// Native code receives exactly one of these two stage names per validation run.
				if (result) {
					_stageChange("validationCompleted");
				} else {
					_stageChange("validation failed");
				}
				
				super.onPostExecute(result);
			}

		};
        // doInBackground ignores this argument.
        validationTask.execute(new Object()); 
    }

    @Override
    public void onServiceConnected(Messenger m) {
        // Wraps the service's messenger in a proxy, then registers this client's messenger with it
        // so the service can send state and progress back.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        // Forwards each downloader state to native code as the name of its constant; an unknown
        // value is sent as 'undef state'.
        switch(newState){
        	case STATE_IDLE:_stageChange("STATE_IDLE");break;
        	case STATE_CONNECTING:_stageChange("STATE_CONNECTING");break;
        	case STATE_FETCHING_URL:_stageChange("STATE_FETCHING_URL");break;
        	case STATE_DOWNLOADING:_stageChange("STATE_DOWNLOADING");break;
        	// Completion also starts validation, so native code sees STATE_COMPLETED followed by
        	// one validation result.
        	case STATE_COMPLETED:_stageChange("STATE_COMPLETED");
        		validateXAPKZipFiles();break;
        	case STATE_PAUSED_NETWORK_UNAVAILABLE:_stageChange("STATE_PAUSED_NETWORK_UNAVAILABLE");break;
        	case STATE_PAUSED_BY_REQUEST:_stageChange("STATE_PAUSED_BY_REQUEST");break;
        	case STATE_PAUSED_NEED_CELLULAR_PERMISSION:_stageChange("STATE_PAUSED_NEED_CELLULAR_PERMISSION");break;
        	case STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:_stageChange("STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION");break;
        	case STATE_PAUSED_WIFI_DISABLED:_stageChange("STATE_PAUSED_WIFI_DISABLED");break;
        	case STATE_PAUSED_NEED_WIFI:_stageChange("STATE_PAUSED_NEED_WIFI");break;
        	case STATE_PAUSED_ROAMING:_stageChange("STATE_PAUSED_ROAMING");break;
        	case STATE_PAUSED_SDCARD_UNAVAILABLE:_stageChange("STATE_PAUSED_SDCARD_UNAVAILABLE");break;
        	case STATE_PAUSED_NETWORK_SETUP_FAILURE:_stageChange("STATE_PAUSED_NETWORK_SETUP_FAILURE");break;
        	case STATE_FAILED_CANCELED:_stageChange("STATE_FAILED_CANCELED");break;
        	case STATE_FAILED:_stageChange("STATE_FAILED");break;
        	case STATE_FAILED_FETCHING_URL:_stageChange("STATE_FAILED_FETCHING_URL");break;
        	case STATE_FAILED_UNLICENSED:_stageChange("STATE_FAILED_UNLICENSED");break;
        	case STATE_FAILED_SDCARD_FULL:_stageChange("STATE_FAILED_SDCARD_FULL");break;
        	default :_stageChange("undef state");
        }
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
     
    	// Turns byte counts into a fraction for native code: 50 MB done of 200 MB gives 0.25,
    	// logged as '25.0%'.
    	float	 overallProgress = (float)progress.mOverallProgress / (float)progress.mOverallTotal;
    	String percentComplete = Float.toString(overallProgress*100.0f)+"%";
        Log.d(TAG, "onDownloadProgress" + percentComplete);
        updateStage(overallProgress);
    }
    private native void stageChange(String stage);
    private native void updateStage(float progress);
    /**
     * Every stage report from Java, for download states and validation results alike, goes through
     * here to the native stageChange.
     */
    private void _stageChange(String stage) {
    	stageChange(stage);
  	}
}
