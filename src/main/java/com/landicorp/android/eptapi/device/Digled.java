/*
 * Drives a digital LED display through the MasterController service, with one cached instance per
 * package name. Each public operation checks its arguments, then builds an inner RemoteInvoker
 * subclass that writes those arguments into a Parcel. invoke sends the Parcel under a request code
 * and reads a leading int status. Only on status 0 does the subclass parse the rest of the reply,
 * into an IntegerBuffer or an array. Queries then return -1 or null on failure. The four item
 * queries share request code 3592 and differ by a leading item code (1 to 4) that equals the ITEM_
 * constants.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.service.RequestCode;
import com.landicorp.android.eptapi.utils.IntegerBuffer;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Digled
{
  public static final Logger logger = Logger.getLogger(Digled.class);
  public static final int ALIGN_LEFT = 49;
  public static final int ALIGN_LEFT_POSITIVE = 177;
  public static final int ALIGN_RIGHT = 50;
  public static final int ALIGN_RIGHT_POSITIVE = 178;
  public static final int EM_DEVICE_DISABLE = 141;
  public static final int EM_ERROR = 1;
  public static final int EM_ERRPARAM = 139;
  public static final int EM_SUCCESS = 0;
  public static final int EM_digled_ERRDATA = 18;
  public static final int EM_digled_NO_DEVICE = 16;
  public static final int EM_digled_OVERFLOW = 17;
  public static final int LIGHT_AMOUT = 1;
  public static final int LIGHT_BALANCE = 2;
  public static final int LIGHT_OFF = 0;
  public static final int LIGHT_ON = 1;
  public static final int OPEN_MODE_DEFAULT = 0;
  /**
   * Cache keyed by package name. Access goes through synchronized blocks, so each name maps to one
   * Digled.
   */
  private static Map<String, Digled> sInstances = new ConcurrentHashMap<>();
  private final int ITEM_LIGHT_NUMBER = 2;
  private final int ITEM_LIGHT_TYPE = 4;
  private final int ITEM_LINE_MAX = 3;
  private final int ITEM_LINE_NUMBER = 1;
  /**
   * Taken once when the instance is built and reused by every invoker of this instance.
   */
  private MasterController masterController = MasterController.getInstance();
  private String packageName;

  private Digled()
  {
  }

  public static Digled getInstance()
  {
    return getInstance(MasterController.getInstance().getDefaultAppName());
  }

  /**
   * The lookup and insert sit in one synchronized block, so two threads asking for the same new
   * name get the same object. Later calls return the cached instance.
   */
  public static Digled getInstance(String packageName) {
    Precondition.checkNotEmpty(packageName);
    synchronized (sInstances) {
      if (sInstances.containsKey(packageName)) {
    	  return sInstances.get(packageName);
      }
      Digled digled = new Digled();
      digled.packageName = packageName;
      sInstances.put(packageName, digled);
      return digled;
    }
  }

  /**
   * Drops the cached instance for the name, so the next getInstance with that name builds a new
   * one.
   */
  private static void removeInstance(String packageName) {
    Precondition.checkNotEmpty(packageName);
    synchronized (sInstances) {
      if (sInstances.containsKey(packageName))
        sInstances.remove(packageName);
      return;
    }
  }

  /**
   * Lines are counted from 1; Precondition rejects any lower value before anything is sent.
   */
  public boolean clearLine(int line)
  {
    Precondition.checkArgument(line >= 1);
    return new ClearLineRequest(line).invoke(3589);
  }

  /**
   * The text must be non-empty. It is sent as GBK bytes, with the float value after it.
   */
  public boolean dispaly(int line, int position, String text, float value)
  {
    Precondition.checkArgument(line >= 1);
    Precondition.checkNotEmpty(text);
    return new DisplayTextRequest(line, position, text, value).invoke(3587);
  }

  /**
   * Rejects a null or empty segment array before sending.
   */
  public boolean displaySeg(int line, int position, int[] segments)
  {
    Precondition.checkArgument(line >= 1);
    Precondition.checkArgument((segments != null) && (segments.length > 0));
    return new DisplaySegmentsRequest(line, position, segments).invoke(3588);
  }

  /**
   * Returns -1 when the request fails, so -1 is a failure marker and not a count.
   */
  public int getLightNumber()
  {
    IntegerBuffer buffer = new IntegerBuffer();
    if (new LightNumberQuery(buffer).invoke(3592)) {
      return buffer.getData();
    }
    return -1;
  }

  public int getLightStatus(int light)
  {
    IntegerBuffer buffer = new IntegerBuffer();
    if (new LightStatusQuery(light, buffer).invoke(3591)) {
      return buffer.getData();
    }
    return -1;
  }

  /**
   * Asks for the light count first. A count of 0, or -1 from a failed query, gives null without a
   * second request.
   */
  public int[] getLightType()
  {
    int lightNumber = getLightNumber();
    if (lightNumber <= 0) {
      logger.error("light number must > 0");
      return null;
    }
    // Holds up to 32 types. The reply's count is kept in the buffer, and copyOf trims to it: a
    // count of 3 returns the first three entries.
    int[] lightTypes = new int[32];
    IntegerBuffer buffer = new IntegerBuffer();
    if (new LightTypeQuery(lightNumber, buffer, lightTypes).invoke(3592)) {
      int count = buffer.getData();
      return Arrays.copyOf(lightTypes, count);
    }
    return null;
  }

  /**
   * Returns -1 on failure, like the other integer queries.
   */
  public int getLineMax(int line)
  {
    Precondition.checkArgument(line >= 1);
    IntegerBuffer buffer = new IntegerBuffer();
    if (new LineMaxQuery(line, buffer).invoke(3592)) {
      return buffer.getData();
    }
    return -1;
  }

  public int getLineNumber()
  {
    IntegerBuffer buffer = new IntegerBuffer();
    if (new LineNumberQuery(buffer).invoke(3592)) {
      return buffer.getData();
    }
    return -1;
  }

  /**
   * Sends light and status as given, with no argument checks.
   */
  public boolean setLightStatus(int light, int status)
  {
    return new LightStatusSetRequest(light, status).invoke(3590);
  }

  /**
   * An inner, non-static class, so every request uses the outer instance's masterController and
   * packageName. Subclasses supply writeRequest and, where a reply payload is expected, readReply.
   */
  public abstract class RemoteInvoker
  {
    public RemoteInvoker()
    {
    }

    /**
     * Sends the request to the service; returns true only when the reply carries status 0.
     */
    public final boolean invoke(int requestCode)
    {
      // Both parcels come from the pool and are recycled in the finally block on every path, the
      // early return included.
      Parcel request = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      boolean success = false;
      try
      {
        this.writeRequest(request);
        Digled.this.masterController.request(Digled.this.packageName, requestCode, request, reply);
        // An empty reply is logged and counts as failure.
        if (reply.dataAvail() == 0) {
          Digled.logger.error("# RemoteInvoker | invoke[" + RequestCode.getDescription(requestCode) + "]| reply data error!");
          return false;
        }
        // The first reply int is the status, and any nonzero value is logged and gives false.
        int status = reply.readInt();
        if (status != 0) {
          Digled.logger.warn("invoke[" + RequestCode.getDescription(requestCode) + "] | error: " + status);
        } else {
          // readReply runs only when data follows the status. A successful reply with no payload
          // returns true and leaves any query buffer untouched.
          if (reply.dataAvail() > 0) {
            this.readReply(reply);
          }
          if (status == 0)
            success = true;
        }
      }
      catch (RequestException requestException)
      {
        requestException.printStackTrace();
      }
      finally
      {
        request.recycle();
        reply.recycle();
      }
      return success;
    }

    /**
     * Must write the fields in the exact order the service expects for this request code.
     */
    public abstract void writeRequest(Parcel parcel);

    /**
     * Default ignores any payload for requests that return only a status.
     */
    public void readReply(Parcel parcel)
    {
    }
  }

  public class ClearLineRequest extends Digled.RemoteInvoker
  {
    public final int line;

    public ClearLineRequest(int line)
    {
      super();
      this.line = line;
    }

    @Override
    public void writeRequest(Parcel parcel)
    {
      // The payload is the single line number.
      parcel.writeInt(this.line);
    }
  }

  public class DisplayTextRequest extends Digled.RemoteInvoker
  {
    public final int line;
    public final int position;
    public final String text;
    public final float value;

    public DisplayTextRequest(int line, int position, String text, float value)
    {
      super();
      this.line = line;
      this.position = position;
      this.text = text;
      this.value = value;
    }

    @Override
    public void writeRequest(Parcel parcel)
    {
      // Order is line, position, GBK text bytes, then the float value.
      parcel.writeInt(this.line);
      parcel.writeInt(this.position);
      parcel.writeByteArray(StringUtil.getGBK(this.text));
      parcel.writeFloat(this.value);
    }
  }

  public class DisplaySegmentsRequest extends Digled.RemoteInvoker
  {
    public final int line;
    public final int position;
    public final int[] segments;

    public DisplaySegmentsRequest(int line, int position, int[] segments)
    {
      super();
      this.line = line;
      this.position = position;
      this.segments = segments;
    }

    @Override
    public void writeRequest(Parcel parcel)
    {
      // Writes line and position, then a length prefix and each segment: {5, 7} is sent as 2, 5,
      // 7.
      parcel.writeInt(this.line);
      parcel.writeInt(this.position);
      int[] segmentArray = this.segments;
      int length = segmentArray.length;
      parcel.writeInt(segmentArray.length);
      for (int j = 0; j < length; j++)
        parcel.writeInt(this.segments[j]);
    }
  }

  public class LightNumberQuery extends Digled.RemoteInvoker
  {
    public final IntegerBuffer buffer;

    public LightNumberQuery(IntegerBuffer buffer)
    {
      super();
      this.buffer = buffer;
    }

    /**
     * Skips one int after the status, then takes the next int as the light count.
     */
    @Override
    public void readReply(Parcel parcel)
    {
      parcel.readInt();
      int value = parcel.readInt();
      this.buffer.setData(value);
    }

    @Override
    public void writeRequest(Parcel parcel)
    {
      // Item code 2 (ITEM_LIGHT_NUMBER), followed by 0 and 1.
      parcel.writeInt(2);
      parcel.writeInt(0);
      parcel.writeInt(1);
    }
  }

  public class LightStatusQuery extends Digled.RemoteInvoker
  {
    public final IntegerBuffer buffer;
    public final int light;

    public LightStatusQuery(int light, IntegerBuffer buffer)
    {
      super();
      this.light = light;
      this.buffer = buffer;
    }

    @Override
    public void readReply(Parcel parcel)
    {
      // The reply's first int after the status is the light's state.
      this.buffer.setData(parcel.readInt());
    }

    @Override
    public void writeRequest(Parcel parcel)
    {
      parcel.writeInt(this.light);
    }
  }

  public class LightStatusSetRequest extends Digled.RemoteInvoker
  {
    public final int light;
    public final int status;

    public LightStatusSetRequest(int light, int status)
    {
      super();
      this.light = light;
      this.status = status;
    }

    @Override
    public void writeRequest(Parcel parcel)
    {
      // Light index first, then the new status.
      parcel.writeInt(this.light);
      parcel.writeInt(this.status);
    }
  }

  public class LightTypeQuery extends Digled.RemoteInvoker
  {
    public final IntegerBuffer buffer;
    public final int lightNumber;
    public final int[] lightTypes;

    public LightTypeQuery(int lightNumber, IntegerBuffer buffer, int[] lightTypes)
    {
      super();
      this.lightNumber = lightNumber;
      this.buffer = buffer;
      this.lightTypes = lightTypes;
    }

    /**
     * Reads a count and then that many ints into the shared array. The count goes in the buffer so
     * getLightType can trim the array to it.
     */
    @Override
    public void readReply(Parcel parcel)
    {
      int count = parcel.readInt();
      this.buffer.setData(count);
      for (int j = 0; j < count; j++)
        this.lightTypes[j] = parcel.readInt();
    }

    @Override
    public void writeRequest(Parcel parcel)
    {
      // Item code 4 (ITEM_LIGHT_TYPE), then 0 and the light count found earlier.
      parcel.writeInt(4);
      parcel.writeInt(0);
      parcel.writeInt(this.lightNumber);
    }
  }

  public class LineMaxQuery extends Digled.RemoteInvoker
  {
    public final IntegerBuffer buffer;
    public final int line;

    public LineMaxQuery(int line, IntegerBuffer buffer)
    {
      super();
      this.line = line;
      this.buffer = buffer;
    }

    @Override
    public void readReply(Parcel parcel)
    {
      // Skips one int, then reads the line's maximum.
      parcel.readInt();
      this.buffer.setData(parcel.readInt());
    }

    @Override
    public void writeRequest(Parcel parcel)
    {
      // Item code 3 (ITEM_LINE_MAX), then the line and 1.
      parcel.writeInt(3);
      parcel.writeInt(this.line);
      parcel.writeInt(1);
    }
  }

  public class LineNumberQuery extends Digled.RemoteInvoker
  {
    public final IntegerBuffer buffer;

    public LineNumberQuery(IntegerBuffer buffer)
    {
      super();
      this.buffer = buffer;
    }

    @Override
    public void readReply(Parcel parcel)
    {
      // Skips one int after the status, then takes the line count.
      parcel.readInt();
      int value = parcel.readInt();
      this.buffer.setData(value);
    }

    @Override
    public void writeRequest(Parcel parcel)
    {
      // Item code 1 (ITEM_LINE_NUMBER), followed by 0 and 1.
      parcel.writeInt(1);
      parcel.writeInt(0);
      parcel.writeInt(1);
    }
  }
}
