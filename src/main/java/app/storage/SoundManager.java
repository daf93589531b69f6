/*
 * Plays audio resources through one MediaPlayer per string key, all kept in static maps shared by
 * the process. loadSound needs a context from the constructor or setContext first, because
 * MediaPlayer.create uses the static context. resourceIds keeps each key's resource so resetSound
 * and stopAll can release a player and build a fresh one. enabled affects only playSound.
 */
package app.storage;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

public class SoundManager {
	public static Context context;

	public SoundManager(Context context) {
		SoundManager.context = context;
	}

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		SoundManager.context = context;
	}

	public static boolean enabled = true;
	public static Map<String, Integer> resourceIds = new HashMap<String, Integer>();

	public static Map<String, Boolean> playing = new HashMap<String, Boolean>();

	public static Map<String, MediaPlayer> players = new HashMap<String, MediaPlayer>();

	/**
	 * 音频加载
	 * 
	 * @param key
	 * @param resource
	 */
	public static void loadSound(String key, Integer resource) {
		SoundManager.resourceIds.put(key, resource);
		SoundManager.playing.put(key, false);
		// MediaPlayer.create returns a prepared player, or null on failure. A stored null is
		// skipped by the later calls, which each check for it.
		MediaPlayer mediaPlayer = MediaPlayer.create(SoundManager.context, resource);
		SoundManager.players.put(key, mediaPlayer);
	}

	/**
	 * 音频暂停
	 * 
	 * @param key
	 */
	public static void pauseSound(String key) {
		if (players.isEmpty())
			return;
		if (SoundManager.players.containsKey(key)) {
			try {
				MediaPlayer mediaPlayer = SoundManager.players.get(key);
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 音频重置
	 * 
	 * @param key
	 */
	public static void resetSound(String key) {
		if (players.isEmpty())
			return;
		if (SoundManager.players.containsKey(key)) {
			try {
				MediaPlayer mediaPlayer = SoundManager.players.get(key);
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					mediaPlayer.release();

					// The key gets a new player for its stored resource, so it can be played again
					// from the start.
					loadSound(key, resourceIds.get(key));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 全部停止
	 */
	public static void stopAll() {
		if (players.isEmpty())
			return;
		// As in resetSound, each released player is replaced by a new one for the same resource,
		// so the key can be played again. Replacing a value is no structural change of the map.
		for (String key : players.keySet()) {
			MediaPlayer mediaPlayer = players.get(key);
			if (mediaPlayer != null) {
				try {
					// stop errors are caught so release and reload still run for this key.
					mediaPlayer.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				mediaPlayer.release();
				loadSound(key, resourceIds.get(key));
			}
		}

	}

	/**
	 * 音频释放
	 * 
	 * @param key
	 */
	public static void releaseSound(String key) {
		if (players.isEmpty())
			return;
		if (SoundManager.players.containsKey(key)) {
			try {
				MediaPlayer mediaPlayer = SoundManager.players.get(key);
				if (mediaPlayer != null) {
					// Unlike resetSound, no new player is loaded; the map keeps the released
					// object.
					mediaPlayer.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 音频播放
	 * 
	 * @param key
	 * @param para 可选，第一个值为是否循环
	 */
	public static void playSound(String key, Object... para) {

		if (players.isEmpty() || !enabled)
			return;
		if (SoundManager.players.containsKey(key)) {
			try {
				MediaPlayer mediaPlayer = SoundManager.players.get(key);
				if (mediaPlayer != null) {
					// A sound already playing is not restarted or rewound.
					if (mediaPlayer.isPlaying()) {
						return;
					}
					try {
						// stop moves a prepared, paused or completed player to the stopped state,
						// from which prepare is allowed. As a result, a sound paused by pauseSound
						// starts again from the beginning.
						mediaPlayer.stop();
						mediaPlayer.prepare();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (para != null && para.length > 0) {
						// para[0] goes through its string form: true or "TRUE" loop, while
						// anything else, such as 1, gives false. The setting stays on the player
						// until changed or the player is rebuilt.
						mediaPlayer.setLooping(Boolean.valueOf(String.valueOf(para[0])));
					}
					mediaPlayer.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
