package android.net.signal433;

/**
 * Plain stand-in for the ZIME 433 MHz radio of the tablet's ROM (a device that can't be had here):
 * the driver accepts its settings and frames; no access point answers yet.
 */
public class Signal433Connection {

	public void setbuffer_len(int length) {
	}

	public int get_strength_dev() {
		return 0;
	}

	public int connect(byte[] frame) {
		return 1;
	}

	public int disconnect(byte[] frame) {
		return 1;
	}

	public int setting(int type, int value, int mode) {
		return 1;
	}

	public int setting_confirm() {
		return 1;
	}

	public int sendData(byte[] frame) {
		return 1;
	}

	public byte[] receiveData() {
		return null;
	}
}
