/*
 * Puts an in-memory cache over one SharedPreferences file. The constructor copies every stored
 * entry into a HashMap, and get and put work only on that map. Nothing reaches disk until save, or
 * commit, writes the whole cache back. getInstance hands out a lazily created shared instance;
 * each separately constructed instance keeps its own cache.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {
  private static PreferenceStore instance;
  private static final String PREF_NAME = new String(new char[] { 'c', 'o', 'f', 'g', 's', 't', 'e', 'r', 'T', 'i', 'm', 'e', 'e' });
  private static Object lock = new Object();

  /**
   * The context of the first call wins; later contexts are ignored.
   */
  public static PreferenceStore getInstance(Context context) {
    synchronized (lock) {
      if (instance == null)
        instance = new PreferenceStore(context);

      return instance;
    }
  }

  public Object put(String key, Object object) {
    cache.put(key, object);
    return object;
  }

  public Object get(String key, Object defaultV) {

    try {
      // A missing key stores its default, so get("jf", 0) on a fresh store returns 0 and a later
      // save writes jf as int 0.
      if (cache == null || cache.isEmpty() || !cache.containsKey(key)) {
        put(key, defaultV);

        return defaultV;
      }

      return cache.get(key);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return defaultV;
  }

  private Context context;
  private Map<String, Object> cache;
  private SharedPreferences prefs;

  public PreferenceStore(Context context) {
    this.context = context;
    cache = new HashMap<String, Object>();
    prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    loadAll();
  }

  public Map<String, Object> loadAll() {
    // Merges file entries over the cache without removing other keys, and returns the live cache
    // map itself.
    Map<String, ?> pMap = prefs.getAll();
    for (Map.Entry<String, ?> set : pMap.entrySet()) {
      cache.put(set.getKey(), set.getValue());
    }

    return cache;
  }

  public void clearPrefs() {
    // Only the file is cleared. The cache keeps its values, so the next save writes them all back.
    prefs.edit().clear().commit();
  }

  /**
   * Only Integer, String, Boolean and Long values are written. Other types, such as Float or
   * string sets loaded by loadAll, are skipped. commit() writes synchronously.
   */
  public void save() {
    SharedPreferences.Editor editor = prefs.edit();
    for (String key : cache.keySet()) {
      Object object = cache.get(key);
      if (object instanceof Integer) {
        editor.putInt(key, Integer.parseInt(String.valueOf(object)));
      }

      if (object instanceof String) {
        editor.putString(key, String.valueOf(object));
      }

      if (object instanceof Boolean) {
        editor.putBoolean(key, Boolean.parseBoolean(String.valueOf(object)));
      }

      if (object instanceof Long) {
        editor.putLong(key, (Long) object);
      }
    }

    editor.commit();
  }

  public void commit() {
    save();
  }

  public void putInt(String key, int value) {
    put(key, value);
  }

  public String getString(String key, String defaultV) {
    // A stored Integer 5 gives "5", and a missing key with a null default gives the text "null".
    return String.valueOf(get(key, defaultV));
  }

  public void putValue(String key, long value) {
    // Stored as a Long, so save writes it with putLong.
    put(key, value);
  }

  public Object getValue(String key, long defaultV) {
    return get(key, defaultV);
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }
}
