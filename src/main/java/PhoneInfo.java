/**
 * Guesses the handset platform from vendor classes and picks the two platform codes. It runs once,
 * when the class loads.
 */
public final class PhoneInfo {

	private static String imei = null;
	// type of platform
	private static byte platformId = -1;
	// key code of the left soft key
	private static byte leftSoftKey = 0;
	// key code of the right soft key
	private static byte rightSoftKey = 0;

	static {
		String platform = System.getProperty("microedition.platform");

		// The checks run in order and each match overwrites platformId, so the last vendor found
		// wins. Nokia and Motorola fill imei only if it is still null, while Samsung and Sony
		// Ericsson overwrite it.
		if(isClassPresent("com.siemens.mp.io.File")){
			//Siemens
			platformId = -50;
			imei = System.getProperty("com.siemens.IMEI");
		}else if(isClassPresent("com.siemens.mp.io.file.FileConnection") &&
				!isClassPresent("javax.microedition.io.file.FileConnection")){
			//Siemens
			platformId = -50;
			imei = System.getProperty("com.siemens.IMEI");
		} else if (isClassPresent("com.siemens.mp.game.Light") && isClassPresent("javax.microedition.io.file.FileConnection")) {
			//Siemens
			platformId = -50;
			imei = System.getProperty("com.siemens.IMEI");
		}

		if(isClassPresent("com.nokia.mid.ui.FullCanvas")){
			//Nokia
			platformId = -18;
			if(imei == null){
				imei = System.getProperty("phone.imei");
			}
			if(imei == null){
				imei = System.getProperty("com.nokia.IMEI");
			}
			if(imei == null){
				imei = System.getProperty("com.nokia.mid.imei");
			}
		}

		if(isClassPresent("com.alcatelonetouchx.CanvasPlus")){
			platformId = 98;
		}

		if(isClassPresent("com.motorola.io.ConnectorEvent")){
			//Motorola
			platformId = 63;
			if(imei == null){
				imei = System.getProperty("IMEI");
			}
			if(imei == null){
				imei = System.getProperty("com.motorola.IMEI");
			}
		}
		
		if(isClassPresent("com.samsung.util.LCDLight")){
			//Samsung
			platformId = 124;
			imei = System.getProperty("com.samsung.imei");
		}

		if(isClassPresent("com.mascotcapsule.micro3d.v3.ActionTable")){
			//Sony Ericsson
			platformId = 27;
			imei = System.getProperty("com.sonyericsson.imei");
		}

		// -1 means no vendor class was found. 98 and any other unlisted id fall through to the
		// default keys.
		switch (platformId){
			case -50: //Siemens
				leftSoftKey = -1;
				rightSoftKey = -4;
				break;
			case -18: //Nokia
			case -1: //generic JavaME
			case 27: //Sony Ericsson
			case 124: //Samsung
				leftSoftKey = -6;
				rightSoftKey = -7;
				break;
			case 63: //Motorola
				leftSoftKey = -21;
				rightSoftKey = -22;
				break;
			default:
				leftSoftKey = 42;
				rightSoftKey = 35;
		}
	}

	/**
	 * Catches Throwable because loading a missing or broken class can raise errors, not only
	 * ClassNotFoundException.
	 */
	private static boolean isClassPresent(String name){
		try{
			Class.forName(name);
			return true;
		}
		catch (Throwable t){
			return false;
		}
	}

	public static int getLeftSoftKey(){
		return leftSoftKey;
	}

	public static int getRightSoftKey(){
		return rightSoftKey;
	}
}
