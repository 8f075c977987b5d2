/*
 * Replacement for the printer vendor's SDK (no registry serves it), with only the member this
 * project uses.
 */
package HPRTAndroidSDK;

public class BTOperator {

	/** Whether to shake hands with the printer after connecting; this replacement never does. */
	public static boolean isShake = true;
}
