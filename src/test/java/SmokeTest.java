import org.junit.Test; import org.junit.runner.RunWith; import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class) public class SmokeTest { @Test public void t(){ org.junit.Assert.assertEquals(7, selnerix.NumberParser.chebyshevDistance(0,0,3,7));} }
