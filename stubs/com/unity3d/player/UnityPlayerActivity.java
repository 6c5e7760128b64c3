// Stand-in for Unity's player activity: a plain Activity. The Unity engine is not rebuilt here.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty, unlike Unity's, which creates a UnityPlayer.
 */
public class UnityPlayerActivity extends Activity {
}
