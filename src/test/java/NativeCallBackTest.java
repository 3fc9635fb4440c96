import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NativeCallBackTest
{
  @Test
  public void computeAnswerRunsThroughTheLoadedLibrary()
  {
    assertEquals(42, new NativeCallBack().computeAnswer());
  }
}
