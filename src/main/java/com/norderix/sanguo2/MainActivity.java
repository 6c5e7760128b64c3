/*
 * Hosts the game's player activity and gives game code a set of public methods that each turn a
 * request into an integer code posted to a main-thread Handler, whose switch shows connection
 * toasts, refreshes a wall score or shows a Mvad interstitial. The handler is built in onCreate,
 * so every posting method depends on onCreate having run first. The two network checks read Wi-Fi
 * and mobile state, post a result code and also return it. The back and home keys end the whole
 * process, and onDestroy tells Mvad the activity is gone.
 */
package com.norderix.sanguo2;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mediav.ads.sdk.adcore.Mvad;
import com.mediav.ads.sdk.interfaces.IMvAdEventListener;
import com.mediav.ads.sdk.interfaces.IMvInterstitialAd;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
   
   String placementIDOfferWallChance = "PLACEMENT_ID_OFFER_WALL"; 
   String placementID = "PLACEMENT_ID"; 


   /**
    * Created in onCreate without a Looper argument, so it is bound to the thread that ran onCreate
    * and handleMessage runs there; it is null until then, and a posting method called earlier
    * would throw a NullPointerException.
    */
   private Handler handler;
    /**
     * One interstitial reused across show360 calls; it stays null until Mvad.showInterstitial
     * returns an ad.
     */
    private IMvInterstitialAd iad = null;
   @Override
   protected void onCreate(Bundle savedInstanceState) {
           super.onCreate(savedInstanceState);
           handler = new Handler() {
                   @Override
                   public void handleMessage(Message msg) {
                           // Codes come from the posting methods below: 4, 5 and 6 from the
                           // network checks, 8 from the wall-score updates, and 9 and 10 from the
                           // 360 show methods; any other code reaches default.
                           switch (msg.what) {
                           case 4:
                               {
                                   // Code 4 is posted by isNetworkConnected when neither Wi-Fi nor
                                   // mobile is up; the long duration and centred gravity match
                                   // cases 5 and 6.
                                   Toast toast = Toast.makeText(getApplicationContext(), "与游戏服务器连接失败，为了确保游戏数据的完整性，游戏可能随时会退出！", Toast.LENGTH_LONG);
                                   toast.setGravity(Gravity.CENTER, 0, 0);
                                   toast.show();
                               }
                               break;
                           case 5:
                               {
                                   // Code 5 is posted only by connectServer when at least one
                                   // network is up.
                                   Toast toast = Toast.makeText(getApplicationContext(), "与游戏服务器连接成功！", Toast.LENGTH_LONG);
                                   toast.setGravity(Gravity.CENTER, 0, 0);
                                   toast.show();
                               }
                               
                               break;
                           case 6:
                               {
                                   // Code 6 is posted only by connectServer when no network is up.
                                   Toast toast = Toast.makeText(getApplicationContext(), "与游戏服务器连接失败，可能导致游戏运行不稳定！", Toast.LENGTH_LONG);
                                   toast.setGravity(Gravity.CENTER, 0, 0);
                                   toast.show();
                               }
                              
                               break;
                           case 8:
                               refreshYoumiJiFenWallScore();
                               break;
                           case 9:
                               // Cases 9 and 10 make the same show360 call and differ only in
                               // their log line, so interstitial and splash requests show the same
                               // ad.
                               show360();
                               Log.i("360:", "360 show360InterstitialAd loadAd========================================================");
                               break;
                           case 10:
                               show360();
                               Log.i("360:", "360 show360SplashAd loadAd========================================================");
                               break;
                           default:
                               break;
                           }
                   }
           };
   }
  
   /**
    * The first call creates the ad through showInterstitial and attaches a listener; later calls
    * take the else branch and call showAds on the same object. If showInterstitial returns null,
    * the early return leaves iad null, so the next call tries to create it again.
    */
   private void show360()
   {
                         if(iad==null){
                                 iad = Mvad.showInterstitial(MainActivity.this, "AD_SPACE_ID", false);
                                 if(iad!=null)
                                   Log.i("360:", "360 ad init success========================================================");
                                 else {
                                   Log.i("360:", "360 ad init failed========================================================");
                                   return;
                                 }
                                 // Both a close and a click hand the interstitial back to
                                 // Mvad.closeInterstitial; the other events do nothing.
                                 iad.setAdEventListener(new IMvAdEventListener(){
                                     @Override
                                     public void onAdviewGotAdSucceed() {}

                                     @Override
                                     public void onAdviewGotAdFail() {} 

                                     @Override
                                     public void onAdviewIntoLandpage() {} 

                                     @Override
                                     public void onAdviewDismissedLandpage() {}

                                     @Override
                                     public void onAdviewClosed() {
                                     Log.e("MVAD", "onAdviewClosed");
                                     Mvad.closeInterstitial(MainActivity.this);
                                     }

                                     @Override
                                     public void onAdviewDestroyed() {Log.e("MVAD", "onAdviewDestroyed");} 

                                     @Override
                                     public void onAdviewClicked() {
                                     Log.e("MVAD", "onAdviewClicked");
                                       Mvad.closeInterstitial(MainActivity.this);
                                       
                                     }
                                 });
                             }
                             else iad.showAds(MainActivity.this);
   }
   @Override
   public void onConfigurationChanged(Configuration newConfig) {
           // Only logs; the change is still passed on to super so the player activity handles it
           // as usual.
           Log.i("admsg", "AndroidLifecycle =======onConfigurationChanged()========");
           super.onConfigurationChanged(newConfig);
          

}
   
   public void showChuKongInterstitialAd(String ad_name) {
           // obtainMessage takes a pooled Message already targeted at this handler; every show and
           // update method repeats these steps and differs only in the code it sets.
           Message msg = handler.obtainMessage();
           msg.what = 0;
           handler.sendMessage(msg);
   }
  
   
   public void showYoumiInterstitialAd(String ad_name) {
           Message msg = handler.obtainMessage();
           msg.what = 1;
           handler.sendMessage(msg);
   }
   
   public void showGDTInterstitialAd(String ad_name) {
       Message msg = handler.obtainMessage();
       // Code 9 leads to show360, the same call that code 10 makes.
       msg.what = 9;
       handler.sendMessage(msg);
} 
  
   

   public void showChuKongSplashAd(String ad_name) {
           Message msg = handler.obtainMessage();
           msg.what = 0;
           handler.sendMessage(msg);
   }
  
   
   public void showYoumiSplashAd(String ad_name) {
           Message msg = handler.obtainMessage();
           msg.what = 1;
           handler.sendMessage(msg);
   }
   
   public void show360SplashAd(String ad_name) {
       Message msg = handler.obtainMessage();
       msg.what = 10;
       handler.sendMessage(msg);
}
  
  

   public void showChuKongJiFenAd(String ad_name) {
           Message msg = handler.obtainMessage();
           msg.what = 2;
           handler.sendMessage(msg);
   }
   
   public void showYoumiJiFenAd(String ad_name) {
           Message msg = handler.obtainMessage();
           msg.what = 3;
           handler.sendMessage(msg);
   }
   
   public void show360JiFenAd(String ad_name) {
       Message msg = handler.obtainMessage();
       // Posts 3, the same code as showYoumiJiFenAd.
       msg.what = 3;
       handler.sendMessage(msg);
}

   
   public void updateChuKongJiFenWallScore(String ad_name) {
           Message msg = handler.obtainMessage();
           msg.what = 7;
           handler.sendMessage(msg);
   }
  
   private void refreshChuKongJiFenWallScore() {

   }
   
   public void updateYoumiJiFenWallScore(String ad_name) {
           Message msg = handler.obtainMessage();
           msg.what = 8;
           handler.sendMessage(msg);
   }
  
   private void refreshYoumiJiFenWallScore() {
           
   }
   
   public void update360JiFenWallScore(String ad_name) {
       // Delegates to the Youmi path, so the handler receives code 8 and runs
       // refreshYoumiJiFenWallScore.
       updateYoumiJiFenWallScore(ad_name);
}

  private void refresh360JiFenWallScore() {
      refreshYoumiJiFenWallScore();
  }
   /**
    * Returns true when Wi-Fi or mobile is connected or connecting and posts code 5; otherwise it
    * posts 6 and returns false. For example, with Wi-Fi off and mobile connecting, mobile is true,
    * status becomes true and a code 5 toast is shown.
    */
   public boolean connectServer()
   {
       ConnectivityManager con =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
       // getNetworkInfo can return null when the device lacks that network type, hence the null
       // checks before isConnectedOrConnecting.
       NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
       NetworkInfo mobileInfo = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
       boolean wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
       boolean mobile = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
       boolean status = false;
       if(wifi | mobile)
               status = true;
       if(status == false)
       {
           Message msg = handler.obtainMessage();
           msg.what=6;
           handler.sendMessage(msg); 
       }
       else
       {
           Message msg = handler.obtainMessage();
           msg.what=5;
           handler.sendMessage(msg); 
       }
       return status;
   }

   /**
    * Runs the same test as connectServer but posts only on failure, as code 4, so a connected
    * device sees no toast.
    */
   public boolean isNetworkConnected()
   {
       ConnectivityManager con =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
       NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
       NetworkInfo mobileInfo = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
       boolean wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
       boolean mobile = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
       boolean status = false;
       if(wifi | mobile)
               status = true;
       if(status == false)
       {
           Message msg = handler.obtainMessage();
           msg.what=4;
           handler.sendMessage(msg); 
       }
       return status;
   }
   public void exitGame()
   {
       // Ends the whole process instead of finishing the activity, so onDestroy and its Mvad
       // cleanup get no chance to run.
       System.exit(0);
   }
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
	   // Back and home both exit the process; every other key goes to the player activity's own
	   // handling.
	   if (keyCode == KeyEvent.KEYCODE_BACK) {
		   exitGame();
	   } else if (keyCode == KeyEvent.KEYCODE_HOME) {
		   exitGame();
	   } else {
		   return super.onKeyDown(keyCode, event);
	   }
       return true;
   }
   
  @Override
  protected void onDestroy() {
   super.onDestroy();
   // Tells Mvad this activity is being destroyed, matching the showInterstitial and
   // closeInterstitial calls that show360 makes with it.
   Mvad.activityDestroy(this);
        }
}
