/*
 * Caches parsed JSON results per table name, both in memory and on disk under the app cache
 * directory. objects holds loaded results, objectsStates holds each table's file name, date and
 * hash, and changedObjects holds states still waiting to be written. The state index is read
 * lazily from a JSON file on the first get or putObject. After that, get loads a table's file on
 * demand and checks its hash, while putObject writes the table file and rewrites the index. Most
 * public methods lock on the instance.
 */
package com.drabedex.utils.json;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;

public class JsonCache
{
  private static final String              CACHE_STATE_JSON_FILE = "objectsStates-state.json";
  private static       JsonCache           instance;
  private              HashMap<String, JsonResult>    objects;
  private              HashMap<String, JsonCacheFileState>       objectsStates;
  private              HashSet<JsonCacheFileState>         changedObjects;
  private              boolean             isLoaded;
  private              File                cacheDir;

  /**
   * Creates one instance per process on the first call, using the json-objectsStates folder. Later
   * calls ignore their context.
   */
  public static synchronized JsonCache getInstance(Context context)
  {
    if (instance == null)
    {
      File dir = new File(context.getCacheDir(), "json-objectsStates");
      if (!dir.exists())
      {
        //noinspection ResultOfMethodCallIgnored
        dir.mkdir();
      }
      instance = new JsonCache(dir);
    }
    return instance;
  }

  public JsonCache(File dir)
  {
    objectsStates = new HashMap<>();
    objects = new HashMap<>();
    changedObjects = new HashSet<>();
    isLoaded = false;
    cacheDir = dir;
  }

  private void notifyDataChange(JsonCacheFileState o)
  {
    changedObjects.add(o);
    save();
  }

  /**
   * Table files are written before the index, so a table whose write failed has already been
   * dropped when the index is saved. Errors are logged, not thrown.
   */
  private void save()
  {
    try
    {
      saveObject();
      saveCacheFileState();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void saveCacheFileState() throws JSONException
  {
    JSONArray json = serializeCacheFileState();
    AppUtils.writeStringToFile(
            new File(cacheDir, "objectsStates-state.json"),
            json.toString());
  }

  private void saveObject()
  {
    // Iterates over a copy because written states are removed from changedObjects inside the loop.
    // A state whose result is missing or whose JSON is empty stays queued for the next save.
    ArrayList list = new ArrayList(changedObjects);
    for (Object o : list)
    {
      JsonCacheFileState state = (JsonCacheFileState) o;
      JsonResult results = (JsonResult) objects.get(state.name);

      if (results != null)
      {
        String jsonString = results.getJsonString();
        if (!TextUtils.isEmpty(jsonString))
        {
          boolean b = JsonFileGenerator.writeFile(jsonString, new File(cacheDir, state.fileName), false);
          // A failed write removes the table from both maps, so the index saved next no longer
          // lists it.
          if (!b)
          {
            objects.remove(state.name);
            objectsStates.remove(state.name);
          }
          changedObjects.remove(state);
        }
      }
    }
  }

  public synchronized void clear()
  {
    // Only memory is reset and the files stay on disk. The next get or putObject reloads the index
    // from disk.
    isLoaded = false;
    objectsStates.clear();
    objects.clear();
  }

  public void deserializeCacheFileState(JSONArray array) throws JSONException
  {
    int len = array.length();
    for (int i = 0; i < len; i++)
    {
      JSONObject o = (JSONObject) array.get(i);
      JsonCacheFileState state = new JsonCacheFileState(o);
      // A later entry with the same name replaces an earlier one.
      objectsStates.put(state.name, state);
    }
  }

  public synchronized <T> JsonResult<T> get(String tableName, Class<T> cls)
  {
    if (!isLoaded)
    {
      loadCacheState();
    }

    JsonCacheFileState state = objectsStates.get(tableName);
    if (state != null)
    {
      JsonResult<T> o = objects.get(tableName);
      // A result already in memory is returned without rereading the file or rechecking its hash.
      if (o != null) return o;
      String json = JsonFileGenerator.loadFile(new File(cacheDir, state.fileName), false);

      if (!TextUtils.isEmpty(json))
      {
        Long calculatedHash = JsonLoader.hash64(json);
        boolean isValid = true;
        // A state without a stored hash skips the check. A mismatch returns null and leaves
        // nothing cached for the table.
        if (state.hash != null)
        {
          if (!calculatedHash.equals(state.hash))
          {
            isValid = false;
          }
        }


        if (isValid)
        {
          JsonResult result = new JsonResult<T>(cls, json, state.date, calculatedHash);
          objects.put(tableName, result);
          return (JsonResult<T>) result;
        }
      }
    }

    return null;
  }

  public synchronized <T> T getObject(Class<T> objectClass)
  {
    // The table name comes from the class's JsonObjectInfo, and the nested call re-enters the same
    // lock.
    return (T) getObject(JsonObjectInfo.getJsonObjectInfo(objectClass).getTableName(), objectClass);
  }

  public <T> T getObject(String tableName, Class<T> objectClass)
  {
    synchronized (this)
    {
      JsonResult<T> jsonResult = get(tableName, objectClass);
      if (jsonResult == null)
        return null;
      else
        return jsonResult.getObject();
    }
  }

  public void loadCacheState()
  {
    try
    {
      // The index is replaced, not merged. A missing or empty file yields an empty index and still
      // marks it loaded. On an exception isLoaded stays false, so the next call tries again.
      objectsStates = new HashMap<>();
      File stateFile = new File(cacheDir, "objectsStates-state.json");
      String json;
      if (stateFile.exists())
      {
        json = AppUtils.readFileToString(stateFile);
        if (!TextUtils.isEmpty(json))
        {
          JSONArray jsonArray = new JSONArray(json);
          deserializeCacheFileState(jsonArray);
        }
      }
      isLoaded = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void markAsUpToDate(String tableName)
  {
    synchronized (this)
    {
      try
      {
        // Updates the date in memory and in the index file without rewriting the table's data
        // file. Unknown names change nothing.
        long date = System.currentTimeMillis();
        JsonResult result = objects.get(tableName);
        if (result != null)
        {
          result.setDate(date);
        }
        JsonCacheFileState state = objectsStates.get(tableName);
        if (state != null)
        {
          state.setDate(date);
          saveCacheFileState();
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }

  public void putObject(String tableName, JsonResult result)
  {
    synchronized (this)
    {
      if (!isLoaded)
      {
        loadCacheState();
      }

      // Replaces any earlier state and result under this name and queues the state for writing,
      // which notifyDataChange carries out at once.
      JsonCacheFileState state = new JsonCacheFileState(tableName, result.getDate(), result.getHash());
      objectsStates.put(tableName, state);
      objects.put(tableName, result);
      notifyDataChange(state);
    }
  }

  public void remove(String tableName)
  {
    synchronized (this)
    {
      try
      {
        objects.remove(tableName);
        // Deletes the data file as well, so a later get cannot find the table.
        JsonCacheFileState state = objectsStates.remove(tableName);
        if (state != null)
        {
          File file = new File(cacheDir, state.fileName);
          if (file.exists())
          {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public JSONArray serializeCacheFileState() throws JSONException
  {
    JSONArray array = new JSONArray();
    // An empty cache serializes to an empty array.
    if (!objectsStates.isEmpty())
    {
      Collection<JsonCacheFileState> values = objectsStates.values();
      for (JsonCacheFileState o : values)
      {
        array.put(o.serializeJson());
      }
    }
    return array;
  }
}
