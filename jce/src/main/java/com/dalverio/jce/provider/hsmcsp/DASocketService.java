/*
 * Maintains a static pool of socket connections to the HSM devices listed in dtcrypt.ini in the
 * user's home directory, and exchanges messages with them. Class initialization reads the
 * connection count, socket timeout and address list, resizes the shared DAJCE and local arrays,
 * then calls DASS_Init to connect and log in each slot. DASS_Transport picks a usable device
 * through HsmStatus and HsmIsUsable, claims one socket through its one-permit semaphore, and runs
 * DASS_Send then DASS_Receive. Failures go through DASS_Repair, which clears, recreates and logs
 * in a slot, and repeated failure marks the device unusable. DASS_End logs out and closes open
 * sockets.
 */
package com.dalverio.jce.provider.hsmcsp;

import com.dalverio.jce.provider.DAJCE;
import com.dalverio.jce.provider.util.Util;
import org.bouncycastle.util.encoders.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.util.concurrent.Semaphore;

/**
 * Socket通信类.
 */
public class DASocketService {

	/**
	 * Indexed [device][socket]. The static block below sizes these arrays, and DAJCE's, again
	 * once it has read the configured counts; later changes do not resize them.
	 */
	private static Semaphore socketSemaphore[][] = new Semaphore[DAJCE.DEVICENUM][DAJCE.SOCKETNUM];

	/**
	 * One permit per device; DASS_Transport takes it with tryAcquire so that only one thread at a
	 * time marks that device unusable.
	 */
	private static Semaphore deviceSemaphore[] = new Semaphore[DAJCE.DEVICENUM];

	/**
	 * Per-device flag read by DASS_Select_device; it is set together with the matching bit of
	 * HsmStatus in DASS_Init and DASS_Transport.
	 */
	private static boolean HsmIsUsable[] = new boolean[DAJCE.DEVICENUM];

	/**
	 * Bit j is set while device j is usable, through HsmSetDevice; 0 means no device is usable,
	 * and DASS_Transport and DASS_Select_device then throw.
	 */
	private static int HsmStatus = 0;

	/**
	 * Holds whether the DASS_Init call made from the static block found at least one usable
	 * device.
	 */
	private static boolean SocketPoolInitOK = false;

	static {
		// 是否已初始化Socket连接池
		if (SocketPoolInitOK == false) {
			// 配置文件读取连接数等
			String socketnum = DASS_ReadConfig("ConnectCount");
			// A missing or unreadable ConnectCount entry gives DASS_ReadConfig's null, which falls
			// back to 5 sockets per device.
			if (socketnum == null) {
				DAJCE.SOCKETNUM = 5;
			} else {
				DAJCE.SOCKETNUM = new Integer(socketnum).intValue();
				// Counts above 200 or below 0 are reset to 5; for example 300 becomes 5, while 0
				// is kept.
				if ((DAJCE.SOCKETNUM > 200) || (DAJCE.SOCKETNUM < 0)) {
					DAJCE.SOCKETNUM = 5;
				}
			}
			String socketTimeout = DASS_ReadConfig("SocketTimeOut");
			// The timeout is in seconds and is multiplied by 1000 for setSoTimeout; a missing
			// entry gives 2 seconds, so a read that waits longer fails with an I/O error.
			if (socketTimeout == null) {
				DAJCE.SOCKETTIMEOUT = 2;
			} else {
				DAJCE.SOCKETTIMEOUT = new Integer(socketTimeout).intValue();
			}
			// 取得配置的Server IP地址数组
			String IPAddress[] = DASS_ReadIPConfig("SserverIpAddresses");
			// The device count follows the number of non-empty addresses, and every pool array
			// below is rebuilt with that size.
			DAJCE.DEVICENUM = IPAddress.length;
			socketSemaphore = new Semaphore[DAJCE.DEVICENUM][DAJCE.SOCKETNUM];
			deviceSemaphore = new Semaphore[DAJCE.DEVICENUM];
			HsmIsUsable = new boolean[DAJCE.DEVICENUM];
			// The new socket and stream arrays start with null slots, which DASS_Init treats as
			// slots still to connect.
			DAJCE.DAJCE_Socket = new Socket[DAJCE.DEVICENUM][DAJCE.SOCKETNUM];
			DAJCE.DAJCE_InputStreams = new InputStream[DAJCE.DEVICENUM][DAJCE.SOCKETNUM];
			DAJCE.DAJCE_OutputStreams = new OutputStream[DAJCE.DEVICENUM][DAJCE.SOCKETNUM];
			// 初始化连接池
			if (DASocketService.DASS_Init() == true)
				SocketPoolInitOK = true;
			else
				SocketPoolInitOK = false;
		}
	}

	/**
	 * Sets or clears bit id of HsmStatus and returns the new mask; for example, with devices 0 and
	 * 2 usable the mask is 5, and marking device 0 unusable leaves 4.
	 */
	private static int HsmSetDevice(int id, boolean isUsable) {

		int tmpId = id;

		if (isUsable == true) {

			HsmStatus |= (1 << tmpId);

		} else {

			HsmStatus &= ~(1 << tmpId);

		}

		return HsmStatus;

	}

	/*
	 * 从可用的加密设备中随机选取一个用来连接
	 */
	private static int DASS_Select_device(int total) throws GeneralException {
		// Math.random() is in [0,1), so deviceId is in 0..total-1; for example, total 3 and r 0.7
		// give 2. The loop ends when it hits an entry in HsmIsUsable that is true, or throws once
		// no device is usable.
		double r = 1;
		int deviceId = 0;
		do {
			if (HsmStatus == 0) {
				throw new GeneralException(
						"DASocketService.DASS_Select_device() Hsm are not availibale.");
			}
			r = Math.random();
			deviceId = (int) (total * r);
		} while (!HsmIsUsable[deviceId]);

		return deviceId;

	}

	/*
	 * 根据所给可以使用的socket数目选一个用来连接
	 */
	private static int DASS_Select_socket(int total) {
		// Returns a slot index in 0..total-1; for example total 5 and r 0.43 give 2. The loop
		// rejects r equal to 1, which would give total itself.
		double r = 1.0;

		while (r == 1)
			r = Math.random();
		return (int) (total * r);
	}

	/*
	 * 读取配置文件信息
	 * 
	 * @param item 配置项名称
	 * 
	 * @return 结果
	 */
	private static String DASS_ReadConfig(String Item) {
		Util.Debug_Message("DASocketService.DASS_ReadConfig().\r\n");
		try {
			String path = System.getProperty("user.home");
			Util.Debug_Message("the path of user home is :" + path);
			FileInputStream conf = new FileInputStream(path + "/dtcrypt.ini");
			// Only the first 800 bytes of the file, from one read call, are searched.
			byte[] readData = new byte[800];

			conf.read(readData); // 读取配置文件到缓冲区readData
			String confData = new String(readData);
			int index = confData.indexOf(Item);
			// The value starts three characters after the item name and ends before the next
			// semicolon; for example "ConnectCount = 10;" yields "10".
			index += Item.length();

			int semicolon = confData.indexOf(";", index);
			byte[] content = new byte[semicolon - index - 3];
			java.lang.System.arraycopy(readData, index + 3, content, 0,
					content.length);

			return new String(content);
		} catch (Exception e) {
			// Any exception, including a missing file or a missing semicolon, is logged and gives
			// null.
			Util.Debug_Message("----->> DASocketService.DASS_ReadConfig() => Error! "
					+ e.getMessage() + "\r\n");
			e.printStackTrace();
			return null;
		}

	}

	/*
	 * 创建单个Socket @param num Socket 序号 @return 控制信号
	 */
	private static int DASS_Create(int num, int devicenum) throws Exception {
		// Connects slot num of device devicenum to its configured address on port 6006 with a
		// 20-second connect timeout, and stores the socket and its streams in DAJCE's arrays.
		// Returns 0 on success or when the address entry is null, and 1 on an I/O failure; other
		// exceptions propagate to the caller.
		Util.Debug_Message("DASocketService.DASS_Create() => SocketNum: "
				+ num + " & Devicenum:" + devicenum + ".\r\n");
		try {
			// The address list is read from the file again on every call, so a changed address is
			// used the next time a slot is created.
			String[] serverIP = DASS_ReadIPConfig("SserverIpAddresses");
			Util.Debug_Message("DASocketService.DASS_Create() => Server_IP : "
					+ serverIP[devicenum] + "\r\n");
			Util.Debug_Message("DASocketService.DASS_Create() => devicenum : "
					+ devicenum + "\r\n");
			Util.Debug_Message("DASocketService.DASS_Create() => num : " + num
					+ "\r\n");

			if (serverIP[devicenum] != null) {
				// Under Java 1.5.0 the socket is built with Proxy.NO_PROXY so that the connection
				// is made directly; otherwise the default constructor applies.
				if (System.getProperty("java.version", "").startsWith("1.5.0")) {
					// Java 1.5.0 下显式不使用代理进行连接
					DAJCE.DAJCE_Socket[devicenum][num] = new Socket(
							Proxy.NO_PROXY);
					DAJCE.DAJCE_Socket[devicenum][num].connect(
							new InetSocketAddress(serverIP[devicenum], 6006),
							20000);
				} else {
					DAJCE.DAJCE_Socket[devicenum][num] = new Socket();
					DAJCE.DAJCE_Socket[devicenum][num].connect(
							new InetSocketAddress(serverIP[devicenum], 6006),
							20000);
				}
				// 根据构造Socket类创建输入输出流
				DAJCE.DAJCE_InputStreams[devicenum][num] = DAJCE.DAJCE_Socket[devicenum][num]
						.getInputStream();
				DAJCE.DAJCE_OutputStreams[devicenum][num] = DAJCE.DAJCE_Socket[devicenum][num]
						.getOutputStream();
			}
			return 0;
		} catch (IOException e) { // io错误
			Util.Debug_Message("----->> DASocketService.DASS_Create() => Error! "
					+ num + "," + devicenum + e.getMessage() + "\r\n");
			return 1;
		}
	}

	/*
	 * 通过Socket发送数据
	 * 
	 * @param sendData 待发送数据
	 * 
	 * @param num 指定Socket序号
	 * 
	 * @param devicenum 指定Socket的主机号
	 */
	private static void DASS_Send(byte[] sendData, int num, int devicenum)
			throws GeneralException {
		// Writes and flushes the whole buffer; on any failure it waits 500 ms, rebuilds the slot
		// with DASS_Repair and writes once more, turning a second failure into GeneralException.
		// DASS_Repair itself calls this method for its login frame.
		Util.Debug_Message("DASocketService.DASS_Send() => SocketNum: " + num
				+ " Devicenum:" + devicenum + " Length : " + sendData.length
				+ ".\r\n");
		try {
			DAJCE.DAJCE_OutputStreams[devicenum][num].write(sendData);
			DAJCE.DAJCE_OutputStreams[devicenum][num].flush();
		} catch (Exception e) {
			Util.Debug_Message("----->> DASocketService.DASS_Send() => Error! "
					+ e.getMessage() + "\r\n");
			try {
				Thread.sleep(500);
				// 修复当前Socket
				DASocketService.DASS_Repair(num, devicenum);
				// 重新向Socket写数据
				DAJCE.DAJCE_OutputStreams[devicenum][num].write(sendData);
				DAJCE.DAJCE_OutputStreams[devicenum][num].flush();
			} catch (GeneralException ee) {
				throw new GeneralException("DASS_Send method DASS_Repair Error!"
						+ ee.getMessage());
			} catch (IOException ee) {
				throw new GeneralException("Send Data to HSM Error!"
						+ ee.getMessage());
			} catch (InterruptedException ee) {
				throw new GeneralException(
						"Send Data to HSM Thread sleep Error!" + ee.getMessage());
			}
		}
	}

	/*
	 * 通过Socket接收数据
	 * 
	 * @param num 指定Socket序号
	 * 
	 * @param devicenum 指定Socket的主机号
	 * 
	 * @return 接收数据
	 */
	private static byte[] DASS_Receive(int num, int devicenum)
			throws GeneralException {
		// A frame is a 4-byte big-endian length followed by that many payload bytes. If a read
		// fails, the socket is repaired and the failure is still raised, so the caller retries.
		Util.Debug_Message("DASocketService.DASS_Receive() => SocketNum: "
				+ num + " Devicenum:" + devicenum + ".\r\n");
		int tmpLen = 0;
		int recvLen = 0;
		int totalLen = 0;
		int dataLen = 0;
		byte[] lenBuf = new byte[4];
		byte[] recvData = null;

		try {
			while (recvLen < 4) {
				tmpLen = DAJCE.DAJCE_InputStreams[devicenum][num].read(lenBuf,
						recvLen, 4 - recvLen);
				if (tmpLen < 0) {
					throw new IOException("Connection closed by HSM");
				}
				recvLen += tmpLen;
			}

			// 计算应该接收数据
			dataLen = DASocketService.Bytetoint(lenBuf);
			// Bytetoint gives a negative value when the first byte is 0x80 or more; such lengths,
			// and ones too large to add the 4-byte prefix, are rejected without repairing the
			// socket, because only IOException is caught below.
			if (dataLen < 0 || dataLen > Integer.MAX_VALUE - 4) {
				throw new GeneralException(
						"Receive Data from HSM Error! Invalid length: "
								+ dataLen);
			}

			// 新建接收数据存放缓冲区，前4字节留作长度
			ByteArrayOutputStream recvStream = new ByteArrayOutputStream();
			// The result keeps four zero bytes in place of the length prefix, so it is dataLen + 4
			// bytes long; for example header 00 00 00 05 and five payload bytes give a 9-byte
			// array.
			recvStream.write(new byte[4], 0, 4);
			byte[] chunk = new byte[4096];
			recvLen = 0;

			// 循环接收直到接收完毕
			while (recvLen < dataLen) {
				// Reads at most 4096 bytes per call and never past the end of the frame, so bytes
				// of a following frame stay in the stream.
				tmpLen = DAJCE.DAJCE_InputStreams[devicenum][num].read(
						chunk, 0, Math.min(chunk.length, dataLen - recvLen));
				if (tmpLen < 0) {
					throw new IOException("Connection closed by HSM");
				}
				recvStream.write(chunk, 0, tmpLen);
				recvLen += tmpLen;
			}
			recvData = recvStream.toByteArray();

			totalLen += recvLen;
		} catch (IOException e) {
			// A SocketTimeoutException, raised when a read waits longer than SOCKETTIMEOUT
			// seconds, is an IOException and also ends up here.
			Util.Debug_Message("----->> DASocketService.DASS_Receive() => Error! "
					+ e.getMessage() + "\r\n");
			try {
				Thread.sleep(500);
				DASS_Repair(num, devicenum);
			} catch (GeneralException ee) {
				throw new GeneralException(
						"DASS_Receive method DASS_Repair Error!"
								+ ee.getMessage());
			} catch (Exception mm) {
				// An interrupted sleep, or any other failure during repair, is reported as a plain
				// receive error.
				throw new GeneralException("Receive Data from HSM Error!"
						+ e.getMessage());
			}
			throw new GeneralException("Receive Data from HSM Error!"
					+ e.getMessage());
		}
		return recvData;

	}

	/*
	 * 关闭单个Socket连接
	 * 
	 * @param num 指定Socket序号
	 * 
	 * @param devicenum 指定Socket的主机号
	 */
	private static void DASS_Clear(int num, int devicenum) throws Exception {
		// Sends a fixed 4-byte logout frame, then closes input, output and socket and nulls all
		// three slots; if any step throws, the slots are still nulled and the call sleeps 500 ms,
		// so a later DASS_Create or DASS_Init finds an empty slot.
		Util.Debug_Message("DASocketService.DASS_Clear() => SocketNum: " + num
				+ " Devicenum:" + devicenum + ".\r\n");
		try {
			byte[] logout = { 0, 0, 0x30, 0x01 };
			DAJCE.DAJCE_OutputStreams[devicenum][num].write(logout);
			DAJCE.DAJCE_OutputStreams[devicenum][num].flush();
			DAJCE.DAJCE_InputStreams[devicenum][num].close();
			DAJCE.DAJCE_OutputStreams[devicenum][num].close();
			DAJCE.DAJCE_Socket[devicenum][num].close();
			DAJCE.DAJCE_InputStreams[devicenum][num] = null;
			DAJCE.DAJCE_OutputStreams[devicenum][num] = null;
			DAJCE.DAJCE_Socket[devicenum][num] = null;
		} catch (Exception e) {
			DAJCE.DAJCE_InputStreams[devicenum][num] = null;
			DAJCE.DAJCE_OutputStreams[devicenum][num] = null;
			DAJCE.DAJCE_Socket[devicenum][num] = null;
			Thread.sleep(500);
			Util.Debug_Message("----->> DASocketService.DASS_Clear() => Error! "
					+ e.getMessage() + "\r\n");
		}
	}

	/*
	 * 修复单个断开连接的Socket
	 * 
	 * @param num 指定Socket序号
	 * 
	 * @param devicenum 指定Socket的主机号
	 */
	private static void DASS_Repair(int num, int devicenum)
			throws GeneralException {
		// Rebuilds one slot in a fixed order: clear, create, set the timeout, log in with the
		// configured password, and check that the reply begins with "Hello,host!". Any failure,
		// including a reply shorter than 11 bytes, is wrapped in one GeneralException.
		Util.Debug_Message("DASocketService.DASS_Repair() => SocketNum: " + num
				+ " Devicenum:" + devicenum + ".\r\n");
		int m = 0;
		try {
			// 清除该Socket连接
			DASocketService.DASS_Clear(num, devicenum);

			// 建立新的Socket连接
			m = DASocketService.DASS_Create(num, devicenum);
			// DASS_Create reports an I/O failure through its return code, not through an
			// exception.
			if (m != 0) {
				Util.Debug_Message("----->> DASocketService.DASS_Repair() => Create socket to HSM Error!.\r\n");
				throw new GeneralException("DASS_Repair Connecting HSM Error!");
			}

			Util.Debug_Message("DASocketService.DASS_Repair() => SocketTimeOut: "
					+ DAJCE.SOCKETTIMEOUT + " seconds.\r\n");

			// 按配置的秒数设置该Socket的超时值
			DAJCE.DAJCE_Socket[devicenum][num]
					.setSoTimeout(DAJCE.SOCKETTIMEOUT * 1000);

			// 编包Login数据包
			byte[] init = DAPackage
					.Pkg_Data_Login(DASocketService.DASS_GetPassword());
			// 发送到HSM
			DASocketService.DASS_Send(init, num, devicenum);
			// 接收数据
			byte[] receiveBuff = DASocketService.DASS_Receive(num, devicenum);
			// 拆包
			byte[] receiveData = DAPackage.UnPkg_Data_Login(receiveBuff);
			// 判断错误代码
			byte[] rv = new byte[11];
			java.lang.System.arraycopy(receiveData, 0, rv, 0, 11);
			if (Util.compareBytes(rv, "Hello,host!".getBytes()) == false) {
				Util.Debug_Message("----->> DASocketService.DASS_Repair() => Connecting HSM Error!.\r\n");
				throw new GeneralException("Message authority HSM Error!");
			}
		} catch (Exception e) {
			Util.Debug_Message("----->> DASocketService.DASS_Repair() => Connecting HSM Error! "
					+ e.getMessage() + "\r\n");
			throw new GeneralException("Connecting HSM Error!" + e.getMessage());
		}
	}

	protected void finalize() {
		// Only logs; the pooled sockets are static and stay open until DASS_Clear or DASS_End
		// closes them.
		Util.Debug_Message("finalize().\r\n");
	}

	/*
	 * 发送数据并等待接收 随机选取一台可用加密设备的一个socket进行收发 当数据收发异常时
	 * 对该socket进行修复并重试 仍失败则将该加密设备标识为不可用并重新选取
	 * 
	 * @param sendData 待发送数据
	 * 
	 * @return 接收数据
	 */
	public static byte[] DASS_Transport(byte[] sendData) throws GeneralException {

		// Each socket's semaphore has one permit, so a slot is used by one thread at a time; each
		// return and each reselection below releases the permit first.
		int socketNum = 0;
		int deviceNum = 0;
		byte[] recvData = new byte[16];
		int m = 0;
		Util.Debug_Message("DASocketService.DASS_Transport() begin.\r\n");

		// Fails fast when no device is usable.
		if (HsmStatus == 0) {
			Util.Debug_Message("DASocketService.DASS_Transport() Hsm are not availibale.\r\n");
			throw new GeneralException(
					"DASocketService.DASS_Transport() Hsm are not availibale.");
		}

		// 随机从可用的加密设备中选取一个进行连接
		deviceNum = DASS_Select_device(DAJCE.DEVICENUM);
		// 随机从该加密机可用的socket中选取一个进行连接
		socketNum = DASS_Select_socket(DAJCE.SOCKETNUM);

		while (true) {

			// 当选取的socket不可用时，再重新进行选取
			if (socketSemaphore[deviceNum][socketNum].tryAcquire() == false) {

				// A busy slot is not waited on: a new device and socket are drawn at once, so
				// under contention the loop spins until some permit is free.
				deviceNum = DASS_Select_device(DAJCE.DEVICENUM);
				socketNum = DASS_Select_socket(DAJCE.SOCKETNUM);

				continue;

			}

			try {

				// 发送给HSM
				DASocketService.DASS_Send(sendData, socketNum, deviceNum);
				// 从HSM接收
				recvData = DASocketService.DASS_Receive(socketNum, deviceNum);
				
				socketSemaphore[deviceNum][socketNum].release();
				return recvData;

			} catch (GeneralException ee) {
				try {

					// Repairs three times, sleeping 0, 2 and 4 seconds after the repairs (m * 2000
					// ms for m = 0, 1, 2), about 6 seconds in all, before the single retry; a
					// repair that throws skips straight to the handler below.
					m = 0;
					do {
						// 修复该Socket
						DASocketService.DASS_Repair(socketNum, deviceNum);
						// 等待 m*2 秒
						Thread.sleep(m * 2000);
						m++;
					} while (m < 3);
					// 重试

					DASocketService.DASS_Send(sendData, socketNum, deviceNum);
					// 再次从HSM接收
					recvData = DASocketService.DASS_Receive(socketNum,
							deviceNum);

					socketSemaphore[deviceNum][socketNum].release();
					return recvData;
				} catch (GeneralException e) {

					socketSemaphore[deviceNum][socketNum].release();
					// Only the thread that wins the device permit marks the device; a thread that
					// loses skips marking. A marked device stays unusable until DASS_Init runs
					// again, and if it was the last one, the reselection below throws out of this
					// method with no permit held.
					if (deviceSemaphore[deviceNum].tryAcquire() == true) {

						HsmIsUsable[deviceNum] = false;
						HsmSetDevice(deviceNum, false);
						deviceSemaphore[deviceNum].release();
					}

					deviceNum = DASS_Select_device(DAJCE.DEVICENUM);
					socketNum = DASS_Select_socket(DAJCE.SOCKETNUM);

				} catch (InterruptedException e) {
					// An interrupted sleep gives up at once, without marking the device unusable.
					socketSemaphore[deviceNum][socketNum].release();
					Util.Debug_Message("DASocketService.DASS_Transport() repaired failure.\r\n");
					throw new GeneralException(
							"DASocketService.DASS_Transport() repaired failure.");
				}
			}

		}

	}

	/**
	 * 初始化连接池，对每台加密设备建立连接并登录
	 * 
	 * @return 至少有一台加密设备可用时返回true
	 */
	public static synchronized boolean DASS_Init() {
		// Connects and logs in only slots that are currently null, so a repeated call leaves open
		// sockets alone and counts them as successes. HsmSocketNum counts failed slots per device;
		// a device is unusable only when all of them fail, for example 5 failures with SOCKETNUM
		// 5, while 4 of 5 still leave it usable.
		String password = new String();
		int HsmSocketNum = 0;
		int HsmErrNum = 0;

		Util.Debug_Message("DASocketService.DASS_Init().\r\n");
		try {
			password = DASS_GetPassword();
		} catch (Exception e) {
			Util.Debug_Message("----->> DASocketService.DASS_Init() => Connecting HSM Error! "
					+ e.getMessage() + "\r\n");
			e.printStackTrace();
		}
		// HsmStatus is rebuilt from zero; a device's bit stays clear until the loop reaches it, so
		// a DASS_Transport call running meanwhile may report that no device is usable.
		HsmStatus = 0;
		for (int j = 0; j < DAJCE.DEVICENUM; j++) {
			
			// Device permits are replaced on every call, while socket permits are replaced only
			// for slots being recreated.
			deviceSemaphore[j] = new Semaphore(1, true);

			HsmSocketNum = 0;

			for (int i = 0; i < DAJCE.SOCKETNUM; i++) {

				try {
					Util.Debug_Message("DASocketService.DASS_Init():" + "j="
							+ j + ",i=" + i + "\r\n");
					if (DAJCE.DAJCE_Socket[j][i] == null) {
						// Every slot gets its permit, so a slot whose connect failed is
						// repaired when it is picked.
						socketSemaphore[j][i] = new Semaphore(1, true);
						int m = DASocketService.DASS_Create(i, j);
						if (m != 0) {
							HsmSocketNum++;
							continue;
						}
						// 按配置的秒数设置超时值
						DAJCE.DAJCE_Socket[j][i]
								.setSoTimeout(DAJCE.SOCKETTIMEOUT * 1000);

						// 编包Login数据包
						byte[] init = DAPackage.Pkg_Data_Login(password);
						// 发送到HSM
						DASocketService.DASS_Send(init, i, j);
						// 接收数据
						byte[] receiveBuff = DASocketService.DASS_Receive(i, j);
						// 拆包
						byte[] receiveData = DAPackage
								.UnPkg_Data_Login(receiveBuff);
						// 判断错误代码
						byte[] rv = new byte[11];
						// A reply shorter than 11 bytes makes arraycopy throw, which the catch
						// below counts as a failed slot.
						java.lang.System.arraycopy(receiveData, 0, rv, 0, 11);
						if (!Util.compareBytes(rv, "Hello,host!".getBytes())) {
							HsmSocketNum++;
							Util.Debug_Message("----->> DASocketService.DASS_Init() => Connecting HSM Error!\r\n");
						}
					}
				} catch (Exception e) {
					HsmSocketNum++;
					Util.Debug_Message("----->> DASocketService.DASS_Init() => Connecting HSM Error! "
							+ e.getMessage() + "\r\n");
					e.printStackTrace();
				}
			}

			if (HsmSocketNum == DAJCE.SOCKETNUM) {
				HsmIsUsable[j] = false;
				HsmErrNum++;
				HsmSetDevice(j, false);
				Util.Debug_Message("----->> DASocketService.DASS_Init() => Connecting HSM = ("
						+ j + ")  ERROR! \r\n");
			} else {

				HsmIsUsable[j] = true;
				HsmSetDevice(j, true);
			}
		}

		// Returns false only when every device failed; a DEVICENUM of 0 also gives false.
		if (HsmErrNum == DAJCE.DEVICENUM) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * 关闭所有连接
	 */
	public static synchronized void DASS_End() {
		// Logs out and closes every open slot of each device; an exception out of DASS_Clear skips
		// that device's remaining slots but not other devices. Permits, HsmIsUsable and HsmStatus
		// are left unchanged.
		Util.Debug_Message("DASocketService.DASS_End().\r\n\r\n");

		for (int j = 0; j < DAJCE.DEVICENUM; j++) {
			try {
				for (int i = 0; i < DAJCE.SOCKETNUM; i++) {
					if (DAJCE.DAJCE_Socket[j][i] != null) {
						DASocketService.DASS_Clear(i, j);
					}
				}
			} catch (Exception e) {
				Util.Debug_Message("----->> DASocketService.DASS_End() => Error! "
						+ e.getMessage() + "\r\n");
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取配置文件中的IP地址列表
	 * 
	 * @param Item 配置文件IP地址一项
	 * 
	 * @return String[] IP地址数组
	 */
	private static String[] DASS_ReadIPConfig(String Item) {
		// Finds the value the same way as DASS_ReadConfig, but in the first 1000 bytes, then
		// splits it on commas and drops empty entries; for example "hostA,,hostB" gives two
		// entries.
		Util.Debug_Message("DASocketService.DASS_ReadIPConfig().\r\n");
		try {
			String path = System.getProperty("user.home");
			FileInputStream conf = new FileInputStream(path + "/dtcrypt.ini");
			byte[] readData = new byte[1000];

			conf.read(readData);
			conf.close();

			String confData = new String(readData);
			int index = confData.indexOf(Item);
			index += Item.length();

			String content = confData.substring(index + 3, confData.indexOf(
					";", index));
			String[] newipcontent = content.split(",");

			int countnum = 0;
			// 剔除配置文件中多余的“，”
			for (int k = 0; k < newipcontent.length; k++) {
				// The first pass counts empty entries so that the second pass can fill an array of
				// exactly the right size.
				if (newipcontent[k] == null || newipcontent[k].length() == 0) {
					countnum++;
				}
			}

			String[] ipcontent = new String[newipcontent.length - countnum];
			int j = 0;
			for (int i = 0; i < newipcontent.length; i++) {

				if (newipcontent[i] != null && (newipcontent[i].length() != 0)) {
					ipcontent[j++] = newipcontent[i];
				}
			}
			return ipcontent;
		} catch (Exception e) {
			// Any failure, such as a missing file, is logged and gives null.
			Util.Debug_Message("----->> DASocketService.DASS_ReadIPConfig() => Error! "
					+ e.getMessage() + "\r\n");
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * 字符转换为二进制数据
	 * 
	 * @param txtData 字符数据
	 * 
	 * @param txtDataLen 字符数据的长度
	 * 
	 * @return 二进制数据
	 */
	private static byte[] Data_Txt2Bin(byte[] txtData, int txtDataLen) {
		// Turns upper-case hex text into bytes, two characters per byte, and odd lengths give
		// null. Any character below 'A' is read as a decimal digit. For example, in "3F" the '3'
		// gives 3, shifted to 0x30, and 'F' gives 15, so the byte is 0x3F.
		if ((txtDataLen % 2) != 0)
			return null;

		int binDataLen = txtDataLen >> 1;
		byte[] binData = new byte[binDataLen];

		int k = 0;
		for (int i = 0; i < binDataLen; i++) {
			byte t = 0;

			if (txtData[k] < 'A') {
				int n = txtData[k] - '0';
				Integer n1 = new Integer(n);
				t = n1.byteValue();
				t <<= 4;
			} else {
				int n = txtData[k] - 'A' + 10;
				Integer n1 = new Integer(n);
				t = n1.byteValue();
				t <<= 4;
			}
			k++;

			if (txtData[k] < 'A') {
				int n = txtData[k] - '0';
				Integer n1 = new Integer(n);
				t += n1.byteValue();
			} else {
				int n = txtData[k] - 'A' + 10;
				Integer n1 = new Integer(n);
				t += n1.byteValue();
			}

			k++;
			binData[i] = t;
		}

		return binData;
	}

	/**
	 * 对Base64编码的数据解码，key未被使用
	 * 
	 * @param indata Base64编码数据
	 * @param key 密钥
	 * @return 解码后的数据
	 * @throws Exception
	 */
	public static byte[] Decrypt(byte[] indata, byte[] key) throws Exception {
		// Bouncy Castle Base64 decoding; for example "QUJD" decodes to the bytes of "ABC".
		byte[] decryptdata = Base64.decode(indata);
		return decryptdata;
	}

	/**
	 * 从配置文件读取并解码登录口令
	 * 
	 * @return 口令，出错时返回null
	 * @throws Exception
	 */
	private static String DASS_GetPassword() throws Exception {
		String keystring = "KEY_PLACEHOLDER";
		Util.Debug_Message("DASocketService.DASS_GetPassword().\r\n");
		try {
			// The PassWord value is Base64-decoded and made into a String with the platform
			// default charset; a missing entry makes getBytes throw, which the catch turns into
			// null.
			String passwordstring = DASS_ReadConfig("PassWord");
			byte[] decryptdata = Decrypt(passwordstring.getBytes(), keystring
					.getBytes());
			String password = new String(decryptdata);
			return password;
		} catch (Exception e) {
			Util.Debug_Message("----->> DASocketService.GetPassword() => Error! "
					+ e.getMessage() + "\r\n");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 字节转换为数字
	 * 
	 * @param lenBytes 字节
	 * 
	 * @return 字节数字
	 */
	private static int Bytetoint(byte[] lenBytes) {
		// Reads the bytes as unsigned big-endian digits, where (b + 256) % 256 maps -1 to 255. For
		// example {0, 0, 1, 2} gives 258, and a first byte of 0x80 or more overflows to a negative
		// int.
		int rv = 0;
		int i = 0;
		int len = lenBytes.length;
		for (i = 0; i < len; i++) {
			rv = rv * 256 + (lenBytes[i] + 256) % 256;
		}
		return rv;
	}
}
