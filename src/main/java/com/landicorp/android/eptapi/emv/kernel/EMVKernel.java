/*
 * Wraps an EMV kernel that runs in a separate service and is reached through MasterController.
 * Each operation builds an anonymous Request that writes a request code and its parameters into a
 * Parcel, sends it, and reads back an int status; only on status 0 with more data does the Request
 * parse the rest into the caller's buffers or lists. startEMV installs a ProcessListener that
 * decodes kernel events and forwards them to the caller's EMVEventHandler on the UI thread.
 * Offline PIN events are answered inline, with the handler's result sent back through another
 * request. The signalId field ties startEMV, onTransferEMV and signalInTLV together, so
 * signalInTLV and signalInNext work only after startEMV (or a transfer event) has set it.
 */
package com.landicorp.android.eptapi.emv.kernel;

import android.os.Parcel;
import android.text.TextUtils;

import com.landicorp.android.eptapi.card.CpuCardDriver;
import com.landicorp.android.eptapi.card.InsertDriver;
import com.landicorp.android.eptapi.card.RFDriver;
import com.landicorp.android.eptapi.emv.EmvRequestExecutor;
import com.landicorp.android.eptapi.emv.process.data.CAPKey;
import com.landicorp.android.eptapi.emv.process.data.CVMData;
import com.landicorp.android.eptapi.emv.process.data.CandidateAIDInfo;
import com.landicorp.android.eptapi.emv.process.data.ECCLog;
import com.landicorp.android.eptapi.emv.process.data.FinalSelectData;
import com.landicorp.android.eptapi.emv.process.data.GroupParameter;
import com.landicorp.android.eptapi.emv.process.data.ICCLog;
import com.landicorp.android.eptapi.emv.process.data.RecCert;
import com.landicorp.android.eptapi.emv.process.data.RecordData;
import com.landicorp.android.eptapi.emv.process.data.SMCAPKey;
import com.landicorp.android.eptapi.emv.process.data.TransactionData;
import com.landicorp.android.eptapi.emv.process.data.VerifyOfflinePinResult;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.listener.RemoteListener;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.BinaryData;
import com.landicorp.android.eptapi.utils.BooleanBuffer;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Instances are cached per package name, so every caller using the same name shares one kernel
 * object, together with its listener, event handler, card driver and signal state.
 */
@SuppressWarnings("unused")
public class EMVKernel {
	/**
	 * Static, so the inner ProcessListener and the static Request class log through the same
	 * logger.
	 */
	private static final Logger logger = Logger.getLogger(EMVKernel.class);
	
	// default kernelID
	public static final int EMV_KERNELID_UNIVERSAL = 0;
    // universal KernelID
	public static final int EMV_KERNELID_EMV = 0;
	/**
	 * These ids are what callers pass as kernelId to manageAID, which forwards the value unchanged
	 * as the last int of the request.
	 */
	public static final int EMV_KERNELID_EMVCTLess = 1;
	public static final int EMV_KERNELID_MASTER = 2;
	public static final int EMV_KERNELID_AMEX = 4;
	public static final int EMV_KERNELID_VISA = 3;
	public static final int EMV_KERNELID_JCB = 5;
	public static final int EMV_KERNELID_DISCOVER = 6;
	public static final int EMV_KERNELID_PBOC = 7;
	public static final int EMV_KERNELID_DEFINE = 0xDE;
	
	public static final int EMV_KERNELID_NSICC 		= 0xDA;
	
	// TLV
	public static final int DOL_TYPE_DDOL = 0x01;
	/**
	 * Passed as iDolType to getDOL and setDOL; these sit next to the read (0x02) or write (0x01)
	 * operation code in the same REQ_MANAGEDOL request.
	 */
	public static final int DOL_TYPE_TDOL = 0x02;
	public static final int DOL_TYPE_UDOL = 0x03;

	// manage AID
	public static final int EMV_FLAG_NORMAL = 0;
	/**
	 * Values handed to manageAID as iFlag; pairs with equal values (2 and 3) reach the kernel as
	 * the same int, so only the surrounding call tells them apart.
	 */
	public static final int EMV_FLAG_SHOW_CARD_AGAIN = 1;
	public static final int EMV_FLAG_ISS_SCRIPT_UPDATE = 2;
	public static final int EMV_FLAG_DELETE = 2;
	public static final int EMV_FLAG_EXECUTE_CDCVM = 3;
	public static final int EMV_FLAG_CLEAR = 3;
	
	// terminal result
	public static final int EMV_RESULT_NORMAL = 0;
	public static final int EMV_RESULT_BUSY = 0xEE01;
	public static final int EMV_RESULT_NOAPP = 0xEE02;
	public static final int EMV_RESULT_NOPUBKEY = 0xEE03;
	public static final int EMV_RESULT_EXPIRY = 0xEE04;
	public static final int EMV_RESULT_FLASHCARD = 0xEE06;
	public static final int EMV_RESULT_STOP = 0xEE07;
	public static final int EMV_RESULT_REPOWERICC = 0xEE08;
	public static final int EMV_RESULT_REFUSESERVICE = 0xEE09;
	public static final int EMV_RESULT_CARDLOCK = 0xEE0A;
	public static final int EMV_RESULT_APPLOCK = 0xEE0B;
	public static final int EMV_RESULT_EXCEED_CTLMT = 0xEE0C;
	public static final int EMV_RESULT_APDU_ERROR = 0xEE0D;
	public static final int EMV_RESULT_APDU_STATUS_ERROR = 0xEE0E;
	public static final int EMV_RESULT_ALL_FLASH_CARD = 0xEE0F;
	

	// L1 result
	public static final int EMV_L1_ERR_TIMEOUT = 1;
	public static final int EMV_L1_ERR_TRANSMISSION = 2;
	public static final int EMV_L1_ERR_PROTOCOL = 3;

	// L2 result
	public static final int EMV_L2_ERR_ICC_DATA_MISS = 1; // ICC data missing
	public static final int EMV_L2_ERR_CAM_FAILED = 2; // CAM failed
	public static final int EMV_L2_ERR_ICC_STATUS = 3; // ICC AP status
														// failed
	public static final int EMV_L2_ERR_PARSING = 4; // parsing error
	public static final int EMV_L2_ERR_MAX_EXCEEDED = 5;
	public static final int EMV_L2_ERR_ICC_DATA = 6; // ICC data function
														// failed
	public static final int EMV_L2_ERR_MAG_NOT_SUP = 7; // Magstripe not
														// supported
	public static final int EMV_L2_ERR_NO_PPSE = 8; // No PPSE
	public static final int EMV_L2_ERR_PPSE_FAULT = 9; // PPSE fault
	public static final int EMV_L2_ERR_NO_CAND_AID = 10; // no available
															// AID
	public static final int EMV_L2_ERR_TERM_DATA = 15;

	// L3 result
	public static final int EMV_L3_ERR_TIMEOUT = 1;
	public static final int EMV_L3_ERR_STOP = 2;
	public static final int EMV_L3_ERR_AMOOUNT = 3;

	// cvm result
	public static final int EMV_CVMFLAG_NOCVM 		 = 0x00;
	public static final int EMV_CVMFLAG_OFFLINEPIN   = 0x01;
	public static final int EMV_CVMFLAG_OLPIN_SIGN   = 0x04;
	public static final int EMV_CVMFLAG_SIGNATURE 	 = 0x03;
	public static final int EMV_CVMFLAG_ONLINEPIN 	 = 0x02;
	public static final int EMV_CVMFLAG_CDV 		 = 0x05;
	public static final int EMV_CVMFLAG_CCV 		 = 0x06;

	public static final int EMV_CVMFLAG_ECASHPIN 	 = 0x21;
	public static final int EMV_CVMFLAG_CERTIFICATE  = 0x11;

	// action
	public static final int EMV_ACTION_AAC = 0; // refused
	public static final int EMV_ACTION_TC = 1; // offline approval
	public static final int EMV_ACTION_ARQC = 2; // online approval

	// result message
	public static final int EMV_MSGID_APPROVED = 3;
	public static final int EMV_MSGID_DECLINED = 7;
	public static final int EMV_MSGID_READCARD_OK = 23;
	public static final int EMV_MSGID_APPROVED_SIGN = 26;
	public static final int EMV_MSGID_AUTH_WAIT = 27;
	public static final int EMV_MSGID_ERR_OTH_CARD = 28;
	public static final int EMV_MSGID_INSERT_CARD = 29;
	public static final int EMV_MSGID_CLEAR_DISPLAY = 30;
	public static final int EMV_MSGID_ICC_ACCOUNT = 31;
	public static final int EMV_MSGID_SEE_PHONE = 32;
	public static final int EMV_MSGID_TRY_AGAIN = 33;
	// ADD FOR ECC
	public static final int EMV_MSGID_READ_CARD_FAIL = 243;
	public static final int EMV_MSGID_PCII = 241;
	public static final int EMV_MSGID_UNMATCH_PAN = 242;
	// ADD FOR ONLINE ODA RESULT
	public static final int EMV_MSGID_ONLINE_ODA_RESULT = 244;

	// service type
	public static final int EMV_SERVETYPE_GOOD = 0;// goods
	public static final int EMV_SERVETYPE_CASH = 1;// cash withdrawal
	public static final int EMV_SERVETYPE_SERVICE = 0;// service transaction
	public static final int EMV_SERVETYPE_CASHBACK = 9;// Cash withdrawals and
														// goods
	public static final int EMV_SERVETYPE_REFUND = 0x20;// returning

	// Procedural Specification
	public static final int EMV_FLOWTYPE_EMV = 1; // EMV flow
	public static final int EMV_FLOWTYPE_ECASH = 3; // electronic cash flow

	// procedural mode
	public static final int EMV_FLOWTYPE_QPBOC = 0x11;
	public static final int EMV_FLOWTYPE_QVSDC = 0x21;
	public static final int EMV_FLOWTYPE_WAVE2 = 0x22;
	public static final int EMV_FLOWTYPE_PBOC_CTLESS = 0x12;
	public static final int EMV_FLOWTYPE_MSD = 0x13;
	public static final int EMV_FLOWTYPE_MSD_LEGACY = 0x14;
	
	public static final int EMV_FLOWTYPE_M_CHIP = 0x31;
	public static final int EMV_FLOWTYPE_M_STRIPE = 0x32;
	public static final int EMV_FLOWTYPE_J_EMV = 0x33;
	public static final int EMV_FLOWTYPE_J_MAG = 0x34;
	public static final int EMV_FLOWTYPE_J_LEGACY = 0x35;
	
    public static final int EMV_FLOWTYPE_A_XP2_MS = 0x41;
    public static final int EMV_FLOWTYPE_A_XP2_EMV = 0x42;
    public static final int EMV_FLOWTYPE_A_XPM_MS =  0x43;
    public static final int EMV_FLOWTYPE_A_XPM_EMV = 0x44;
    
	public static final int EMV_FLOWTYPE_D_DPAS_MS = 0x51;
	public static final int EMV_FLOWTYPE_D_DPAS_EMV = 0x52;
	public static final int EMV_FLOWTYPE_D_ZIP = 0x53;


	/**
	 * Signal codes written as the first parameter by sendSignal; only EMV_SIGNAL_ACT also causes
	 * the card type and device name to be written, and startEMV, stopEMV and signalInNext send
	 * ACT, STOP and NEXT respectively.
	 */
	public static final int EMV_SIGNAL_STOP = 0xF0;
	public static final int EMV_SIGNAL_CLEAN = 0xC0;
	public static final int EMV_SIGNAL_ACT = 0x01;
	public static final int EMV_SIGNAL_NEXT = 0x02;
	public static final int EMV_SIGNAL_ACT_GPO = 0x11;

	// CA certificate type
	public static final int CERT_TYPE_IDENTITY_CARD = 0x00; // ID card
	public static final int CERT_TYPE_PASSPORT 		= 0x02; // passport
	public static final int CERT_TYPE_MILITARY_CARD = 0x01; // military ID card
	public static final int CERT_TYPE_ENTRY_PERMIT 	= 0x03; // Entry-Exit
															// Permit
	public static final int CERT_TYPE_OTHERS 		= 0x05; // others
	public static final int CERT_TYPE_TEMPORARY_IDCARD = 0x04; // temporary ID card

	// fetch data supplements
	public static final int EMV_INS_SET_TORN 				= 0xA1;
	public static final int EMV_INS_GET_TORN 				= 0xB1;
	public static final int EMV_INS_DEL_TORN 				= 0xD1;
	public static final int EMV_INS_TLVDATA 				= 0xA3;
	public static final int EMV_INS_DISPLAY 				= 0xA2;
	public static final int EMV_INS_APPSELECT_DATA 			= 0xC1;
	public static final int EMV_INS_CLOSERF 				= 0xA4; // close rf
																	// driver
	public static final int EMV_INS_SET_FAIL_WATER 			= 0xA5; // Set fail water
																	// freq
	public static final int EMV_INS_DEL_FAIL_WATER 			= 0xA6; // Delete fail
																	// water freq
	public static final int EMV_INS_DBLOG 					= 0xDB;

	// debug flag
	// closed mode
	public static final int DEBUG_MODE_CLOSE = 3;
	// after transfer mode
	public static final int DEBUG_MODE_AFTERTRANS = 1;
	// real time mode
	public static final int DEBUG_MODE_REALTIME = 2;

	// req
	private static final int REQ_INITIAL 				= 0x01;
	private static final int REQ_SETPARAMBASE 			= 0x02;
	private static final int REQ_SETPARAMPBOC 			= 0x03;
	private static final int REQ_SETPARAMVISA 			= 0x04;
	private static final int REQ_MANAGEAID 				= 0x05;
	private static final int REQ_UPDATECAINDEXLIST 		= 0x06;
	private static final int REQ_SETCAPUBKEY 			= 0x07;
	private static final int REQ_SETCAPUBKEY_SM 		= 0x08;
	private static final int REQ_MANAGERECCERT 			= 0x09;
	private static final int REQ_MANAGEDOL 				= 0x0A;
	private static final int REQ_SIGNALIN 				= 0x0B;
	private static final int REQ_GETTRANSDATA 			= 0x0C;
	private static final int REQ_GETBALANCE 			= 0x0D;
	private static final int REQ_GETDATAAPDU 			= 0x0E;
	private static final int REQ_GETICCLOG 				= 0x0F;
	private static final int REQ_GETECCLOG 				= 0x10;
	private static final int REQ_KERNELVERSION 			= 0x11;
	private static final int REQ_SETTLV 				= 0x12;
	private static final int REQ_SETTLVLIST 			= 0x13;
	private static final int REQ_GETTLV 				= 0x14;
	private static final int REQ_GETLOG 				= 0x15;
	private static final int REQ_SETCARDDRIVER 			= 0x16;
	private static final int REQ_CLEARCARDDRIVER 		= 0x19;
	private static final int REQ_SETVERIFYOFFLINEPINRESULT = 0x17;
	private static final int REQ_SIGNALINTLV 			= 0x18;
	private static final int REQ_SWITCHDEBUG 			= 0x1A;
	/**
	 * REQ_TRANSFER is the only code execute treats specially: an empty reply yields 1 for it
	 * instead of 0.
	 */
	private static final int REQ_TRANSFER 				= 0x65;
	private static final int REQ_SETEMVOPTIMIZATION 	= 0x66;
	private static final int REQ_MANAGECAPUBKEY 		= 0x67;
	private static final int REQ_MANAGESMCAPUBKEY		= 0x68;
	
	/**
	 * Keyed by package name; a concurrent map, but lookups and inserts are also wrapped in
	 * synchronized(EMV_KERNELS) so that check and insert happen as one step.
	 */
	private static final Map<String, EMVKernel> EMV_KERNELS = new ConcurrentHashMap<String, EMVKernel>();
	
	private String 					  packageName;
	private MasterController 		  mMCtl;
	private ProcessListener 		  processListener;
	private EMVEventHandler 	      eventHandler;
	/**
	 * Starts at -1 so signalInTLV throws until startEMV or an onTransferEMV event sets it to
	 * REQ_SIGNALINTLV.
	 */
	private int 					  signalId 		   = -1;
	// for callback
	private CpuCardDriver<?> 		  cardDriver;
	/**
	 * Card type written before the device name by signalInDriver and sendSignal; a driver that is
	 * neither an InsertDriver nor an RFDriver, or a null driver, is reported as unknown.
	 */
	private static final int CARD_TYPE_UNKNOWN = 9;
	private static final int CARD_TYPE_RF      = 1;
	private static final int CARD_TYPE_INSERT  = 0;
	/**
	 * Uses the controller's default application name as the cache key, so it returns the same
	 * object as getInstance called with that name.
	 */
	public static EMVKernel getInstance() {
		return getInstance(MasterController.getInstance().getDefaultAppName());
	}	
	/**
	 * The lock makes lookup and creation atomic: two threads asking for the same name at once get
	 * the same instance rather than each creating one. An empty or null name is rejected by the
	 * precondition before the lock is taken.
	 */
	public static EMVKernel getInstance(String packageName) {
		Precondition.checkNotEmpty(packageName);	
		synchronized(EMV_KERNELS) {
			if (EMV_KERNELS.containsKey(packageName))
				return EMV_KERNELS.get(packageName);
			
			EMVKernel emvKernel = new EMVKernel(packageName);
			EMV_KERNELS.put(packageName, emvKernel);
			return emvKernel;
		}
	}
			
	/**
	 * Removes the cached kernel so that a later getInstance with this name builds a new one.
	 */
	private static void removeInstance(String packageName) {
		synchronized(EMV_KERNELS) {
			if (EMV_KERNELS.containsKey(packageName))
				EMV_KERNELS.remove(packageName);
		}
	}

	/**
	 * Private, so objects come only from getInstance and stay in the cache.
	 */
	private EMVKernel(String packageName) {
		this.mMCtl = MasterController.getInstance();
		this.packageName = packageName;
	}

	/**
	 * The balance bytes are copied into the caller's buffer only when the kernel answers with
	 * status 0 and more data; otherwise the buffer keeps its old content and only the status is
	 * returned.
	 */
	public int getBalance(final BytesBuffer balance) {
		Precondition.checkNotNull(balance);
		Request req = new Request(packageName) {
			@Override
			public void readResult(Parcel reply) {
				if (balance != null) {
					balance.setData(reply.createByteArray());
				}
			}
		};
		return req.execute(REQ_GETBALANCE);
	}
	
	/**
	 * Reads a DOL of the given type: the request carries the type and then the read operation code
	 * 0x02, matching the layout setDOL uses with 0x01.
	 */
	@SuppressWarnings({"SameParameterValue", "unused"})
	public int getDOL(final int iDolType, final BytesBuffer outValue) {
		Precondition.checkNotNull(outValue);
		Request req = new Request(packageName) {
			@Override
			public void writeParams(Parcel dest) {
				dest.writeInt(iDolType);
				// read operation
				dest.writeInt(0x02);
			}

			@Override
			public void readResult(Parcel reply) {
				if (reply.dataAvail() > 0)
					outValue.setData(reply.createByteArray());
			}
		};
		return req.execute(REQ_MANAGEDOL);
	}

	/**
	 * Sends class and instruction as two ints; on success the reply bytes fill strValue, and on
	 * failure strValue is left as it was.
	 */
	public int getDataAPDU(final int iGetClass, final int iGetIns, final BytesBuffer strValue) {
		Precondition.checkNotNull(strValue);
		Request req = new Request(packageName) {
			@Override
			public void writeParams(Parcel dest) {
				dest.writeInt(iGetClass);
				dest.writeInt(iGetIns);
			}
			
			@Override
			public void readResult(Parcel reply) {
				if (strValue != null)
					strValue.setData(reply.createByteArray());
			}
		};
		return req.execute(REQ_GETDATAAPDU);
	}

	/**
	 * The command is a hex string converted to bytes before sending; on success
	 * EmvRequestExecutor.getList appends the decoded ECCLog entries to the caller's list.
	 */
	public int getECCLog(final String strCmd, final List<ECCLog> arrayList) {
		Precondition.checkNotNull(strCmd);
		Precondition.checkNotNull(arrayList);
		Request request = new Request(packageName) {
			@Override
			public void writeParams(Parcel dest) {
				dest.writeByteArray(BytesUtil.hexString2Bytes(strCmd));
			}
			
			@Override
			public void readResult(Parcel reply) {
				if (arrayList != null) {
				    EmvRequestExecutor.<ECCLog> getList(reply, ECCLog.class, arrayList);
				}
			}
		};
		return request.execute(REQ_GETECCLOG);
	}

	/**
	 * Same layout as getECCLog but with a different request code and element type; the caller's
	 * list receives ICCLog entries.
	 */
	public int getICCLog(final String strCmd, final List<ICCLog> arrayList) {
		Precondition.checkNotNull(strCmd);
		Precondition.checkNotNull(arrayList);
		Request request = new Request(packageName) {
			@Override
			public void writeParams(Parcel dest) {
				dest.writeByteArray(BytesUtil.hexString2Bytes(strCmd));
			}
			
			@Override
			public void readResult(Parcel reply) {
				if (arrayList != null) {
					EmvRequestExecutor.<ICCLog> getList(reply, ICCLog.class, arrayList);
				}
			}
		};
		return request.execute(REQ_GETICCLOG);
	}

	

	/**
	 * The tag is sent as bytes decoded from hex, and the value is returned raw in strValue only
	 * when the kernel reports status 0 with more data.
	 */
	public int getTLV(final String strTag, final BytesBuffer strValue) {
		Precondition.checkNotNull(strTag);
		Precondition.checkNotNull(strValue);
		Request req = new Request(packageName) {
			@Override
			public void writeParams(Parcel dest) {
				dest.writeByteArray(BytesUtil.hexString2Bytes(strTag));
			}

			@Override
			public void readResult(Parcel reply) {
				if (strValue != null) {
					strValue.setData(reply.createByteArray());
				}
			}
		};
		return req.execute(REQ_GETTLV);
	}

	/**
	 * Sends REQ_INITIAL with a single int parameter and returns the kernel's status, or 0 if the
	 * service replies with no data.
	 */
	public int initEMV() {
		return new Request(packageName) {
			@Override
			public void writeParams(Parcel dest) {
				dest.writeInt(0x03);
			}
		}.execute(REQ_INITIAL);
	}

	/**
	 * Parameters go into the parcel in the order operation, AID bytes, flag, kernel id, which
	 * differs from the argument order; the kernel reads them in parcel order, so keep this
	 * sequence if it is edited.
	 */
	public int manageAID(final int iManNo, final int kernelId, final String strValue, final int iFlag) {
		Request req = new Request(packageName) {
			@Override
			public void writeParams(Parcel dest) {
				dest.writeInt(iManNo);
				dest.writeByteArray(BytesUtil.hexString2Bytes(strValue));
				dest.writeInt(iFlag);
				dest.writeInt(kernelId);
			}
		};
		return req.execute(REQ_MANAGEAID);
	}

	/**
	 * A null key is sent as a null byte array after the operation number, which keeps the parcel
	 * layout fixed even for operations that need no key.
	 */
	public int manageCAPubKey(final int iManNo, final CAPKey capKey) {
		return new Request(packageName) {
			@Override
			public void writeParams(Parcel dest) {
				dest.writeInt(iManNo);
				dest.writeByteArray(capKey == null?null:capKey.toBinary());
			}
		}.execute(REQ_MANAGECAPUBKEY);
	}


	/**
	 * Same layout as manageCAPubKey: the operation number, then the certificate bytes or a null
	 * array.
	 */
	public int manageRecCert(final int iManNo, final RecCert recCert) {
		return new Request(packageName) {
			@Override
			public void writeParams(Parcel dest) {
				dest.writeInt(iManNo);
				dest.writeByteArray(recCert == null?null:recCert.toBinary());
			}
		}.execute(REQ_MANAGERECCERT);
	}

	/**
	 * The group parameters are appended only when non-null, so without them the parcel ends right
	 * after the key bytes.
	 */
	public int manageSMCAPubKey(final int iManNo, final SMCAPKey caPubKeySM, final GroupParameter edcIssuer) {
		return new Request(packageName) {
			@Override
			public void writeParams(Parcel dest) {
				dest.writeInt(iManNo);
				dest.writeByteArray(caPubKeySM == null?null:caPubKeySM.toBinary());
				if (null != edcIssuer) {
					edcIssuer.writeToParcel(dest);
				}
			}
		}.execute(REQ_MANAGESMCAPUBKEY);
	}

	/**
	 * Requires startEMV to have run first, because it reads the event id from processListener;
	 * afterwards the event handler and listener are cleared, so later events reach no handler.
	 */
	public void release() {
		mMCtl.uninstallListeners(packageName, processListener.getEventId());
		eventHandler = null;
		processListener = null;
	}

	/**
	 * With a null key nothing follows the request code, so the kernel receives a request with no
	 * parameters.
	 */
	public int setCAPubKey(final CAPKey caPubKey) {
		return new Request(packageName) {
			@Override
			public void writeParams(Parcel dest) {
				if (caPubKey != null)
					dest.writeByteArray(caPubKey.toBinary());
			}

		}.execute(REQ_SETCAPUBKEY);
	}

	/**
	 * Same as setCAPubKey but uses the SM key request code.
	 */
	public int setCAPubKeySM(final SMCAPKey caPubKeySM) {
		return new Request(packageName) {
			@Override
			public void writeParams(Parcel dest) {
				if (caPubKeySM != null)
					dest.writeByteArray(caPubKeySM.toBinary());
			}
		}.execute(REQ_SETCAPUBKEY_SM);
	}

	/**
	 * Writes the DOL type, the write operation code 0x01, and the DOL bytes decoded from hex.
	 */
	public int setDOL(final int iDolType, final String strValue) {
		return new Request(packageName) {
			@Override
			public void writeParams(Parcel dest) {
				dest.writeInt(iDolType);
				// write operation
				dest.writeInt(0x01);
				dest.writeByteArray(BytesUtil.hexString2Bytes(strValue));
			}

		}.execute(REQ_MANAGEDOL);
	}

	/**
	 * The kernel's answer is reported through the buffer, not a return value; a reply of status 0
	 * with no further data leaves the buffer untouched, because readResult is not called in that
	 * case.
	 */
	public void setEMVOptimization(final boolean isOptimization, final BooleanBuffer buffer) {
		Request request = new Request(packageName) {
			@Override
			public void writeParams(Parcel dest) {
				dest.writeInt(isOptimization ? 0x01 : 0x00);
			}
			
			@Override
			public void readResult(Parcel reply) {
				if(buffer != null) {
					// Reached only from execute, which first checks that data remains, so this
					// branch does not run through that path.
					if (reply.dataAvail() == 0) {
						buffer.setData(false);
					}
					else {
						// Only the value 0x01 counts as true; for example, a reply int of 2 gives
						// false.
						buffer.setData(reply.readInt() == 0x01 ? true : false);
					}
				}
			}
		};
		request.execute(REQ_SETEMVOPTIMIZATION);
	}

	/**
	 * Both the numeric tag and the hex tag string are sent, followed by the value bytes; an empty
	 * or null tag string is rejected before any request is made.
	 */
	public int setTLV(final int iTag, final String strTag, final String strValue) {
		Precondition.checkNotEmpty(strTag);
		return new Request(packageName) {
			@Override
			public void writeParams(Parcel dest) {
				dest.writeInt(iTag);
				dest.writeByteArray(BytesUtil.hexString2Bytes(strTag));
				dest.writeByteArray(BytesUtil.hexString2Bytes(strValue));
			}
		}.execute(REQ_SETTLV);
	}

	/**
	 * Sends a whole TLV list in one request; the string is decoded from hex, so it must hold an
	 * even number of hex digits.
	 */
	public int setTLVList(final int iTag, final String strListValue) {
		Precondition.checkNotNull(strListValue);
		return new Request(packageName) {
			@Override
			public void writeParams(Parcel dest) {
				dest.writeInt(iTag);
				dest.writeByteArray(BytesUtil.hexString2Bytes(strListValue));
			}
		}.execute(REQ_SETTLVLIST);
	}

	/**
	 * The driver is stored in the field before the request, so a later sendSignal with
	 * EMV_SIGNAL_ACT reports the same driver. Drivers of other types are registered under the name
	 * USERCARD with the unknown card type, followed by a trailing 0 int.
	 */
	public int signalInDriver(CpuCardDriver<?> cardDriver) {
		Precondition.checkNotNull(cardDriver);
		this.cardDriver = cardDriver;
		return new Request(packageName) {
			@Override
			public void writeParams(Parcel dest) {
				int cardType = CARD_TYPE_UNKNOWN;
				String deviceName = "USERCARD";
				if(cardDriver instanceof InsertDriver) {
					cardType = CARD_TYPE_INSERT;
					deviceName = ((InsertDriver)cardDriver).getDeviceName();
				}
				else if(cardDriver instanceof RFDriver) {
					cardType = CARD_TYPE_RF;
					deviceName = ((RFDriver)cardDriver).getDeviceName();
				}
				dest.writeInt(cardType); 
				dest.writeByteArray(StringUtil.getGBK(deviceName)); 
				dest.writeInt(0);
			}
		}.execute(REQ_SETCARDDRIVER);
	}

	/**
	 * Shortcut for signalInTLV with EMV_SIGNAL_NEXT, so it has the same startEMV-first
	 * requirement.
	 */
	public int signalInNext(String strNext) {
		return signalInTLV(EMV_SIGNAL_NEXT, strNext);
	}
	
	/**
	 * Throws IllegalStateException unless startEMV (or an onTransferEMV event carrying this value)
	 * has set signalId to REQ_SIGNALINTLV; the TLV string is converted from hex and appended after
	 * the signal.
	 */
	public int signalInTLV(int iSignal, String strValue) {
		if (signalId != REQ_SIGNALINTLV)
			throw new IllegalStateException("doesn't match the start mode!");

		return sendSignal(REQ_SIGNALINTLV, iSignal, BytesUtil.hexString2Bytes(strValue));
	}

	/**
	 * Order matters: a fresh listener is created, any listener already installed under the same
	 * event id is removed, and then the new one is installed, so events from this transaction
	 * reach only the current handler. An empty strValue sends the ACT signal with no TLV bytes.
	 */
	public int startEMV(String strValue, CpuCardDriver<?> iccDriver, EMVEventHandler eventHandler) {
		Precondition.checkNotNull(eventHandler);
		this.cardDriver = iccDriver;
		this.eventHandler = eventHandler;
		this.processListener = new ProcessListener();

		mMCtl.uninstallListeners(packageName, processListener.getEventId());
		mMCtl.installListener(packageName, processListener);

		signalId = REQ_SIGNALINTLV;
		return sendSignal(REQ_SIGNALINTLV, EMV_SIGNAL_ACT, TextUtils.isEmpty(strValue) ? null : BytesUtil.hexString2Bytes(strValue));
	}

	/**
	 * Sends the STOP signal without checking signalId, so it can be called even when no
	 * transaction was started with startEMV.
	 */
	public int stopEMV() {
		return sendSignal(REQ_SIGNALINTLV, EMV_SIGNAL_STOP, null);
	}
	
	/**
	 * The kernel's status is discarded, so callers cannot learn whether the debug mode was
	 * accepted.
	 */
	public void switchDebug(final int debugMode) {
		Request req = new Request(packageName) {
			@Override
			public void writeParams(Parcel dest) {
				dest.writeInt(debugMode); 
			}
		};
		req.execute(REQ_SWITCHDEBUG);
	}

	/**
	 * The data is sent as GBK bytes, not hex-decoded. When the kernel accepts it with status 0,
	 * the event listener is removed; updateCallback reinstalls it if events are needed again.
	 */
	public int transferEMV(final String data) {
		Precondition.checkNotEmpty(data);
		Request req = new Request(packageName) {

			@Override
			public void writeParams(Parcel dest) {
				dest.writeByteArray(StringUtil.getGBK(data));
			}
		};
		final int result = req.execute(REQ_TRANSFER);
		if(0 == result) {
		    // once the transfer is accepted, stop listening for kernel events
		    if(null != processListener){
		        this.mMCtl.uninstallListener(packageName, processListener.getEventId());
		    }
		}
		return result;
	}
	
	/**
	 * Each index is narrowed to its low byte; for example, 0x1F2 is sent as 0xF2. A null list is
	 * sent as a null array after the RID bytes.
	 */
	public int updateCAIndexList(final String strRID, final int[] pIndexList) {
		Request req = new Request(packageName) {

			@Override
			public void writeParams(Parcel dest) {
				dest.writeByteArray(BytesUtil.hexString2Bytes(strRID));
				if (pIndexList != null) {
					byte[] indexList = new byte[pIndexList.length];
					for (int i = 0; i < pIndexList.length; i++)
						indexList[i] = (byte) pIndexList[i];
					dest.writeByteArray(indexList);
				} else
					dest.writeByteArray(null);
			}
		};
		return req.execute(REQ_UPDATECAINDEXLIST);
	}

	/**
	 * Parcel layout: the signal int; for ACT only, the card type and GBK device name of the
	 * currently stored cardDriver; then the TLV bytes when present. The driver field is read when
	 * the parcel is written, so the latest driver set by startEMV or signalInDriver is used.
	 */
	private int sendSignal(int requestId, int iSignal, byte[] pData) {
		final int signal = iSignal;
		final byte[] tlv = pData;
		Request req = new Request(packageName) {
			@Override
			public void writeParams(Parcel dest) {
				dest.writeInt(signal);
				if (signal == EMV_SIGNAL_ACT) {
					int cardType = CARD_TYPE_UNKNOWN;
					String deviceName = "";
					if(cardDriver instanceof InsertDriver) {
						cardType = CARD_TYPE_INSERT;
						deviceName = ((InsertDriver)cardDriver).getDeviceName();
					}
					else if(cardDriver instanceof RFDriver) {
						cardType = CARD_TYPE_RF;
						deviceName = ((RFDriver)cardDriver).getDeviceName();
					}
					dest.writeInt(cardType); 
					dest.writeByteArray(BytesUtil.toGBK(deviceName)); 
				}
				if (tlv != null) {
					dest.writeByteArray(tlv);
				}
			}
		};
		return req.execute(requestId);
	}

	/**
	 * Returns the handler's offline PIN outcome to the kernel; it is called only from
	 * onVerifyOfflinePin, and the status of this request is ignored.
	 */
	private void setVerifyOfflinePinResult(final VerifyOfflinePinResult verifyOfflinePinResult) {
		Precondition.checkNotNull(verifyOfflinePinResult);
		new Request(packageName) {
			@Override
			public void writeParams(Parcel dest) {
				verifyOfflinePinResult.writeToParcel(dest);
			}
		}.execute(REQ_SETVERIFYOFFLINEPINRESULT);
	}
	
	/**
	 * Reinstalls the existing listener, for example after transferEMV removed it; it does nothing
	 * if startEMV has never created one or release has cleared it.
	 */
	public void updateCallback() {
		if(null != this.processListener) {
			mMCtl.installListener(packageName, this.processListener);
		}
	}

	/**
	 * Because of setRunOnIPCThread, onListened runs on the IPC thread: each handler decodes its
	 * parcel there and, apart from the offline PIN event, passes only the decoded values to the UI
	 * thread.
	 */
	public class ProcessListener extends RemoteListener {
		public ProcessListener() {
			setRunOnIPCThread();
		}

		@Override
		public int getEventId() {
			// The same id is used to install this listener and to uninstall it in startEMV,
			// release and transferEMV.
			return 0x0602;
		}

		@Override
		public void onCrash() {
			logger.error("MC service is down!!!");
		}

		/**
		 * Used only for the debug log; codes without a name fall back to hex, so 7 logs as "7" and
		 * 13 as "d".
		 */
		public final String getEventDescription(int event) {
			switch (event) {
			case 1:
				return "EVENT_WAIT_CARD";
			case 2:
				return "EVENT_APP_SELECTION";
			case 3:
				return "EVENT_FINAL_SELECT";
			case 4:
				return "EVENT_READ_RECORD";
			case 5:
				return "EVENT_CARD_HOLDER_VERIFY";
			case 6:
				return "EVENT_ONLINE_PROCESS";
			case 8:
				return "EVENT_END_PROCESS";
			case 9:
				return "EVENT_SEND_OUT";
			case 10:
				return "EVENT_OBTAIN";
			case 11:
				return "EVENT_VERIFY_OFFLINE_PIN";
			case 12:
				return "EVENT_TRANSFER_EMV";
			default:
				return Integer.toHexString(event);
			}

		}
		
		/**
		 * The first int selects the event and the rest of the parcel is decoded by the matching
		 * handler; codes not in the switch, including 7, are only logged as errors.
		 */
		@Override
		public void onListened(Parcel data) {
			int event = data.readInt();
			logger.debug("## [EMVKernel] event  ->  " + getEventDescription(event) + " ##");

			switch (event) {
			case 1:
				onWaitCard(data);
				break;
			case 2:
				onAppSelection(data);
				break;
			case 3:
				onFinalSelect(data);
				break;
			case 4:
				onReadRecord(data);
				break;
			case 5:
				onCardHolderVerify(data);
				break;
			case 6:
				onOnlineProcess(data);
				break;
			case 8:
				onEndProcess(data);
				break;
			case 9:
				onSendOut(data);
				break;
			case 10:
				onObtain(data);
				break;
			case 11:
				onVerifyOfflinePin(data);
				break;
			case 12:
				onTransferEMV(data);
				break;
			default:
				logger.error("unknown EMV event!");
				break;
			}
		}

		/**
		 * The mode is read before posting, so the Runnable captures only the decoded int; the
		 * handler is checked again on the UI thread because release may have cleared it in the
		 * meantime.
		 */
		public final void onWaitCard(Parcel data) {
			final int mode = data.readInt();
			runOnUIThread(new Runnable() {
				@Override
				public void run() {
					if (eventHandler != null) {
						eventHandler.onWaitCard(mode);
					}
				}
			});
		}

		/**
		 * Field order is fixed: a more-candidates flag as an int (any nonzero value counts as
		 * true), the candidate list, and then the raw initial data bytes.
		 */
		public final void onAppSelection(Parcel parcel) {
			final boolean moreFlag = parcel.readInt() != 0;
			final List<CandidateAIDInfo> candidates = EmvRequestExecutor.getList(parcel, CandidateAIDInfo.class);
			final byte[] initialData = parcel.createByteArray();

			runOnUIThread(new Runnable() {

				@Override
				public void run() {
					if (eventHandler != null)
						eventHandler.onAppSelection(moreFlag, candidates, initialData);
				}
			});
		}

		/**
		 * load returns null when the kernel sends an empty array, so the handler may receive a
		 * null FinalSelectData.
		 */
		public final void onFinalSelect(Parcel data) {
			final FinalSelectData finalSelectData = load(data, new FinalSelectData());
			runOnUIThread(new Runnable() {
				@Override
				public void run() {
					if (eventHandler != null)
						eventHandler.onFinalSelect(finalSelectData);
				}
			});
		}

		/**
		 * Same pattern as onFinalSelect; an empty record payload reaches the handler as null.
		 */
		public final void onReadRecord(Parcel data) {
			final RecordData recordData = load(data, new RecordData());
			runOnUIThread(new Runnable() {

				@Override
				public void run() {
					if (eventHandler != null)
						eventHandler.onReadRecord(recordData);
				}
			});
		}

		/**
		 * Decodes the CVM data on the IPC thread and passes it, possibly null, to the handler on
		 * the UI thread.
		 */
		public final void onCardHolderVerify(Parcel data) {
			final CVMData cvmData = load(data, new CVMData());
			runOnUIThread(new Runnable() {
				@Override
				public void run() {
					if (eventHandler != null)
						eventHandler.onCardHolderVerify(cvmData);
				}
			});
		}

		/**
		 * The transaction data for online authorisation is decoded with load, so an empty payload
		 * reaches the handler as null.
		 */
		public final void onOnlineProcess(Parcel data) {
			final TransactionData transactionData = load(data, new TransactionData());
			runOnUIThread(new Runnable() {
				@Override
				public void run() {
					if (eventHandler != null)
						eventHandler.onOnlineProcess(transactionData);
				}
			});
		}

		/**
		 * The end result int comes before the transaction data, so the two reads must stay in this
		 * order.
		 */
		public final void onEndProcess(Parcel parcel) {
			final int result = parcel.readInt();
			final TransactionData transactionData = load(parcel, new TransactionData());
			runOnUIThread(new Runnable() {
				@Override
				public void run() {
					if (eventHandler != null)
						eventHandler.onEndProcess(result, transactionData);
				}
			});
		}

		/**
		 * Passes the kernel's sub-event code and its raw TLV bytes to the handler unchanged.
		 */
		public final void onSendOut(Parcel data) {
			final int event = data.readInt();
			final byte[] tlv = data.createByteArray();
			runOnUIThread(new Runnable() {
				@Override
				public void run() {
					if (eventHandler != null)
						eventHandler.onSendOut(event, tlv);
				}
			});
		}

		/**
		 * The tag is sent as an int and its value as raw bytes; both are forwarded to the handler
		 * as they are.
		 */
		public final void onObtain(Parcel parcel) {
			final int tag = parcel.readInt();
			final byte[] strValue = parcel.createByteArray();
			runOnUIThread(new Runnable() {
				@Override
				public void run() {
					if (eventHandler != null) 
						eventHandler.onObtain(tag, strValue);
				}
			});
		}

		/**
		 * Unlike the other events, this handler calls the event handler directly on the IPC thread
		 * and sends its result back at once. An empty random becomes null before the call. The low
		 * byte of the result is checked, so, for example, 0x1E6 masks to 0xE6 and is replaced by 0
		 * before sending; with no handler, no result is sent.
		 */
		public final void onVerifyOfflinePin(Parcel data) {
			int schemeId = data.readInt();
			byte[] random = data.createByteArray();
			CAPKey caPubKey = load(data, new CAPKey());

			logger.debug("## onVerifyOfflinePin | flag: " + schemeId + ", random: " + (random == null ? "null" : BytesUtil.bytes2HexString(random)));

			if (eventHandler != null) {
				logger.debug("# begin verify offline PIN #");
				VerifyOfflinePinResult result = eventHandler.onVerifyOfflinePin(schemeId, random == null || random.length == 0 ? null : random, caPubKey);
				logger.debug("# end verify offline PIN, result: " + result.getResult() + ", sw12: " + result.getSw1Sw2());
				final int status = result.getResult()&0xFF;
				if(status == 0xE6 ||
	                    status == 0xE7){
	                result.setResult(0x00);
	            }
				setVerifyOfflinePinResult(result);
			}
		}
		
		/**
		 * When the event carries data, it replaces signalId, which decides whether a later
		 * signalInTLV is allowed; an event with no data leaves signalId unchanged.
		 */
		public final void onTransferEMV(Parcel data) {
			if(data.dataAvail() > 0) {
			    // the kernel may report the signal id expected next
				signalId = data.readInt();
				logger.debug("# onTransferEMV | signalId = " + signalId);
			}
		}

		/**
		 * Reads one byte array and fills the given object from it; an empty array yields null
		 * instead of an object, so callers must allow for null results.
		 */
		public final <T extends BinaryData> T load(Parcel parcel, T binary) {
			byte[] data = parcel.createByteArray();
			if (data.length == 0)
				return null;

			binary.fromBinary(data);
			return binary;
		}
	}

	/**
	 * Subclasses override writeParams to add parameters after the request code and readResult to
	 * parse a successful reply; both defaults do nothing.
	 */
	public abstract static class Request {
		public String packageName;

		public Request(String packageName) {
			this.packageName = packageName;
		}

		public void writeParams(Parcel dest) {
		}

		public void readResult(Parcel reply) {
		}
		/**
		 * Returns 1 if the request throws RequestException; returns 0 (or 1 for REQ_TRANSFER) when
		 * the reply is empty; otherwise returns the reply's first int. readResult runs only when
		 * that int is 0 and more data follows, and both parcels are recycled in every case.
		 */
		public final int execute(int req) {
			int retVal = 1;
			Parcel pin = Parcel.obtain();
			Parcel pout = Parcel.obtain();
			try {
				pin.writeInt(req);
				writeParams(pin);
				MasterController.getInstance().request(packageName, 0xFF0003, pin, pout);
				if (pout.dataAvail() == 0) {
					logger.debug("# execute[" + req + " ] | no reply data!");
					// For example, a transfer with no reply returns 1, so transferEMV keeps its
					// listener installed.
					return req == REQ_TRANSFER ? retVal : 0;
				}

				retVal = pout.readInt();
				logger.debug("# execute[" + req + " ] | ret: " + retVal);
				if (retVal == 0 && pout.dataAvail() > 0) {
					readResult(pout);
				}
			} catch (RequestException e) {
				e.printStackTrace();
			} finally {
				pout.recycle();
				pin.recycle();
			}
			return retVal;
		}
	}	
}
