package sdk.log;

import com.vivo.mobilead.util.VADLog;

/**
 * Description: <SDK日志，同VADLog><br>
 */
public class LogUtils extends VADLog {
}
