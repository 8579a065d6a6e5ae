/*
 * Reports the caller's source position from the current stack, and times code with a resettable
 * millisecond stopwatch.
 */
package com.melvera.rtcsdk.core.algorithm;

public class ECCodeInfo
{
  public static String getSimpleMethodLineNumberInClass()
  {
    // Frame 0 is this method, so frame 1 is its caller; the result looks like "Foo.java(42)".
    StackTraceElement ste = new Throwable().getStackTrace()[1];
    return ste.getFileName() + "(" + ste.getLineNumber() + ")";
  }

  public static int getLineNumber()
  {
    StackTraceElement ste = new Throwable().getStackTrace()[1];
    return ste.getLineNumber();
  }

  public static String getMethodLineNumberInClass()
  {
    StackTraceElement ste = new Throwable().getStackTrace()[1];
    return ste.toString();
  }

  /**
   * 测试时间代码运行，使用testTime.rest开始计时，getTestTime返回时间值进行运算
   */
  public static class TestTime
  {
    /**
     * Counting starts at construction; rest() restarts it, and getTestTime() returns the elapsed
     * milliseconds without resetting it.
     */
    private long testTime = System.currentTimeMillis();

    public void rest()
    {
      testTime = System.currentTimeMillis();
    }

    public long getTestTime()
    {

      long endTime = System.currentTimeMillis();
      return (endTime - testTime);
    }

  }
}
