/*
 * Holds the integer codes for request commands, algorithm, digest, key-type and PIN block
 * selectors, field widths, and error and result codes. Every member is a static int, so the class
 * works only as a namespace of values. Request and error codes fit in 16 bits, while HOST_LOG and
 * SOCKET_END sit above that range. Several names share one value, and small selector values repeat
 * across groups. A code's meaning therefore depends on the field or call it is used with.
 */
package com.dalverio.jce.provider.hsmcsp;

public class HsmConst {
	/**
	 * Unlike most fields here, these three and MAX_ECC_PRIME_LEN are not final. They are read at
	 * run time rather than inlined at compile time, any code can reassign them, and they cannot
	 * serve as switch case labels. SYMM_KEY shares the value 0 with DTCSP_SUCCESS and
	 * PIN_BLOCK_TYPE0.
	 */
	public static int SYMM_KEY = 0; // 对称密钥类型定义
	public static int RSA_KEY = 1; // RSA密钥类型定义
	public static int ECC_KEY = 2; // ECC密钥类型定义

	public static int MAX_ECC_PRIME_LEN = 32;

	/**
	 * HOST_LOG is 0x10000 (bit 16) and SOCKET_END is 0x20000 (bit 17), so both lie above every
	 * 16-bit command and error code in this class and cannot equal any of them.
	 */
	public final static int HOST_LOG = 0x10000; // 记录日志

	public final static int SOCKET_END = 0x20000; // socket出错

	// 请求命令定义
	public final static int RD_GEN_TRUE_RAND_DATA = 0x6100;
	public final static int Get_server_version = 0x1000;
	public final static int Put_Rsa_Key = 0x2300;
	public final static int Put_DES_Key = 0x8000;

	/**
	 * HASH_ONE is written in decimal: 30259 equals 0x7633, the same value as Hash below, so the
	 * two are interchangeable in comparisons.
	 */
	public final static int HASH_ONE = 30259;

	/**
	 * These codes run 0x9410 to 0x9419, then 0x9505 to 0x9510. The step from 0x9509 to 0x9510
	 * skips 0x950A through 0x950F, so the sequence follows decimal-looking digits rather than
	 * consecutive integers.
	 */
	public static final int POST_GEN_KEY = 0x9410;
	public static final int POST_IMPORT_KEY = 0x9411;
	public static final int POST_GEN_MAC = 0x9412;
	public static final int POST_ZPKTOLMK = 0x9413;
	public static final int POST_LMKTOZPK = 0x9414;
	public static final int POST_ZPKTOZPK = 0x9415;
	public static final int POST_EXPORT_KEY = 0x9416;
	public static final int POST_DATA_ENC = 0x9417;
	public static final int POST_DATA_DEC = 0x9418;
	public static final int POST_COMPOSE_KEY = 0x9419;
	public static final int POST_LMKTOEVPKEY = 0x9505;
	public static final int POST_EVPKEYTOLMK = 0x9506;
	public static final int POST_DATA_ENC_EX = 0x9507;
	public static final int POST_DATA_DEC_EX = 0x9508;
	public static final int POST_GEN_CVN = 0x9509;
	public static final int POST_GEN_PVN = 0x9510;

	/**
	 * Each _EX variant here is its base code plus 5 (0x9100 to 0x9105, 0x9110 to 0x9115), and
	 * RSA_PRIKEY_RAW_BY_NAME takes 0x9111 between them.
	 */
	public final static int RSA_PUBKEY_RAW = 0x9100;
	public final static int RSA_PUBKEY_RAW_EX = 0x9105;
	public final static int RSA_PRIKEY_RAW = 0x9110;
	public final static int RSA_PRIKEY_RAW_BY_NAME = 0x9111;
	public final static int RSA_PRIKEY_RAW_EX = 0x9115;
	public final static int CRSA_PRIKEY_RAW = 0x9120;

	/**
	 * By value the order is 0x4300, 0x4400, 0x4700, 0x4800, which is not the order listed.
	 */
	public final static int RSA_PBUKEY_ENC = 0x4300;
	public final static int RSA_PRIKEY_DEC = 0x4400;
	public final static int RSA_PRIKEY_ENC = 0x4800;
	public final static int RSA_PBUKEY_DEC = 0x4700;

	/**
	 * These four reuse the values of RSA_PUBKEY_PKCS1_ENC, RSA_PRIKEY_PKCS1_DEC,
	 * RSA_PRIKEY_PKCS1_ENC and RSA_PUBKEY_PKCS1_DEC below, so each pair of names stands for one
	 * command code.
	 */
	public final static int RSA_PBUKEY_ENC_PKCS1 = 0x9130;
	public final static int RSA_PRIKEY_DEC_PKCS1 = 0x9160;
	public final static int RSA_PRIKEY_ENC_PKCS1 = 0x9150;
	public final static int RSA_PBUKEY_DEC_PKCS1 = 0x9140;

	/**
	 * As with the raw codes, each _EX variant adds 5 to its base, for example 0x9130 to 0x9135 and
	 * 0x9160 to 0x9165.
	 */
	public final static int RSA_PUBKEY_PKCS1_ENC = 0x9130;
	public final static int RSA_PUBKEY_PKCS1_ENC_EX = 0x9135;
	public final static int RSA_PUBKEY_PKCS1_DEC = 0x9140;
	public final static int RSA_PUBKEY_PKCS1_DEC_EX = 0x9145;

	public final static int RSA_PRIKEY_PKCS1_ENC = 0x9150;
	public final static int RSA_PRIKEY_PKCS1_ENC_EX = 0x9155;
	public final static int RSA_PRIKEY_PKCS1_DEC = 0x9160;
	public final static int RSA_PRIKEY_PKCS1_DEC_EX = 0x9165;

	public final static int CRSA_PRIKEY_PKCS1_ENC = 0x9170;
	public final static int CRSA_PRIKEY_PKCS1_DEC = 0x9180;

	public final static int GEN_NEW_RSA_KEY = 0x4200;
	public final static int GET_RSA_PUBKEY = 0x2200;
	public final static int DEL_RSA_KEY = 0x4210;
	/**
	 * SM3Hash, SM3Init, SM3update and SM3final share 0x7600, 0x7601, 0x7602 and 0x7604 with
	 * ECC_SCH_HASH, ECC_SCH_INIT, ECC_SCH_UPDATE and ECC_SCH_FINALIZE below.
	 */
	public final static int SM3Hash = 0x7600;
	public final static int SM3Init = 0x7601;
	public final static int SM3update = 0x7602;
	public final static int SM3final = 0x7604;
	/**
	 * Hash (0x7633) follows HASH_INIT, HASH_UPDATE and HASH_FINAL at 0x7630 to 0x7632 and equals
	 * HASH_ONE.
	 */
	public final static int Hash = 0x7633;
	public final static int ECC_ECDSA_SIGN = 0x7510;
	public final static int ECC_ECDSA_VERIFY = 0x7520;
	public final static int ECC_SCE_SIGN = 0x7530;
	public final static int ECC_SCE_VERIFY = 0x7540;
	public final static int ECC_SCE_ENC = 0x7550;
	public final static int ECC_SCE_DEC = 0x7560;
	public final static int ECC_SCE_KEY = 0x7570;
	public final static int ECC_ECDH_KEY = 0x7580;
	public final static int ECC_GET_PUBKEY = 0x7590;
	public final static int ECC_SCH_HASH = 0x7600;
	public final static int ECC_SCH_INIT = 0x7601;
	public final static int ECC_SCH_UPDATE = 0x7602;
	public final static int ECC_SCH_FINALIZE = 0x7604;
	/**
	 * Each hash family uses base, base+1, base+2 and base+4 for hash, init, update and finalize.
	 * Base+3 is unused in this class, for example 0x7603, 0x7613 and 0x7623.
	 */
	public final static int ECC_SHA1_HASH = 0x7610;
	public final static int ECC_SHA1_INIT = 0x7611;
	public final static int ECC_SHA1_UPDATE = 0x7612;
	public final static int ECC_SHA1_FINALIZE = 0x7614;
	public final static int ECC_SHA256_HASH = 0x7620;
	public final static int ECC_SHA256_INIT = 0x7621;
	public final static int ECC_SHA256_UPDATE = 0x7622;
	public final static int ECC_SHA256_FINALIZE = 0x7624;
	public final static int ECC_GEN_KEY = 0x7500;
	public final static int ECC_DESTROY_KEY = 0x7504;
	public final static int GET_KEY_STATUS = 0x1200;

	public final static int GEN_NEW_CIPHER_RSA_KEY = 0x4100;

	public final static int GEN_NEW_CIPHER_RSA_KEY_EX = 0x9191;

	public final static int GEN_ECC_KEY_CFCA_EX = 0x9192;

	public final static int GEN_ECC_KEY_CFCA = 0x9997;

	public final static int SCE_Decrypt_CFCA = 0x9996;
	public final static int SCE_Sign_CFCA = 0x9995;

	public final static int KEY_DIV_CFCA = 0x9187;

	/**
	 * In each pair here the decrypt code is the encrypt code plus 0x100, for example 0x8400 and
	 * 0x8500, or 0x8601 and 0x8701. Each _EX variant adds 1 to its base, as AES_CBC_ENC 0x8810
	 * becomes AES_CBC_ENC_EX 0x8811.
	 */
	public final static int DES3_ENC = 0x8400;
	public final static int DES3_DEC = 0x8500;
	public final static int DES3_CBC_ENC_EX = 0x8601;
	public final static int DES3_CBC_DEC_EX = 0x8701;
	public final static int DES_CBC_ENC_EX = 0x8611;
	public final static int DES_CBC_DEC_EX = 0x8711;
	public final static int AES_CBC_ENC_EX = 0x8811;
	public final static int AES_CBC_DEC_EX = 0x8911;
	public final static int SSF33_CBC_ENC_EX = 0x8812;
	public final static int SSF33_CBC_DEC_EX = 0x8912;

	/**
	 * In the 0x59xx codes the decrypt code is the encrypt code plus 1, unlike the 0x100 step of
	 * the 0x8xxx codes.
	 */
	public final static int SCB2_CBC_ENC_EX = 0x5912;
	public final static int SCB2_CBC_DEC_EX = 0x5913;

	public final static int SM1_CBC_ENC_EX = 0x5923;
	public final static int SM1_CBC_DEC_EX = 0x5924;

	public final static int DES3_CBC_ENC = 0x8600;
	public final static int DES3_CBC_DEC = 0x8700;
	public final static int AES_CBC_ENC = 0x8810;
	public final static int AES_CBC_DEC = 0x8910;
	public final static int DES_CBC_ENC = 0x8610;
	public final static int DES_CBC_DEC = 0x8710;

	public final static int SM4_ECB_ENC = 0x5925;
	public final static int SM4_ECB_DEC = 0x5926;
	public final static int SM4_CBC_ENC = 0x5927;
	public final static int SM4_CBC_DEC = 0x5928;

	/**
	 * The current and old pairs differ by 0x400: 0x5100 and 0x5500 encrypt, 0x5200 and 0x5600
	 * decrypt.
	 */
	public final static int ENC_MSG_SYS_MK_CUR = 0x5100;
	public final static int DEC_MSG_SYS_MK_CUR = 0x5200;
	public final static int ENC_MSG_SYS_MK_OLD = 0x5500;
	public final static int DEC_MSG_SYS_MK_OLD = 0x5600;

	/**
	 * The HMAC codes fall in the 0x85xx block next to DES3_DEC 0x8500 but do not equal it.
	 */
	public final static int HMAC_MD5 = 0x8510;
	public final static int HMAC_SHA1 = 0x8520;

	public final static int DES_ENC = 0x8200;
	public final static int DES_DEC = 0x8300;
	public final static int AES_ENC = 0x8800;
	public final static int AES_DEC = 0x8900;

	public final static int WRITE_FLASH_BY_CHAR = 0x7300;
	public final static int READ_FLASH_BY_CHAR = 0x7400;

	// CCB接口命令
	public final static int CCB_GEN_ARPC = 0x9601;
	/**
	 * This group holds 32 codes from 0x9601 to 0x9632 using only decimal-looking digits, so 0x960A
	 * to 0x960F, 0x961A to 0x961F and 0x962A to 0x962F are skipped.
	 */
	public final static int CCB_VERIFY_ARQC = 0x9602;
	public final static int CCB_ENCRYPT_SCRIPT = 0x9603;
	public final static int CCB_GEN_SCRIPT_MAC = 0x9604;
	public final static int CCB_GEN_SYM_KEY = 0x9605;
	public final static int CCB_GEN_RSA_KEY = 0x9606;
	public final static int CCB_EXP_RSA_PUBK = 0x9607;
	public final static int CCB_RSA_PRIK_CIPHER = 0x9608;
	public final static int CCB_TRS_RSACIPHER_LMK2TK = 0x9609;
	public final static int CCB_TRS_RSACIPHER_TK2LMK = 0x9610;
	public final static int CCB_EXP_SYM_KEY_BY_TK = 0x9611;
	public final static int CCB_IMP_SYM_KEY_BY_TK = 0x9612;
	public final static int CCB_SYM_KEY_ENCRYPT = 0x9613;
	public final static int CCB_SYM_KEY_DECRYPT = 0x9614;
	public final static int CCB_SYM_KEY_TRS_CIPHER = 0x9615;
	public final static int CCB_SYM_KEY_MAC = 0x9616;
	public final static int CCB_GEN_VISA_PVV = 0x9617;
	public final static int CCB_GEN_VISA_CVV = 0x9618;
	public final static int CCB_VERIFY_VISA_CVV = 0x9619;
	public final static int CCB_GEN_RANDOM_PIN = 0x9620;
	public final static int CCB_ENCRYPT_CLEARPIN_BY_LMK = 0x9621;
	public final static int CCB_DECRYPT_PIN_BY_LMK = 0x9622;
	public final static int CCB_TRS_CIPHER_PIN_KEY2LMK = 0x9623;
	public final static int CCB_TRS_CIPHER_PIN_LMK2KEY = 0x9624;
	public final static int CCB_TRS_CIPHER_PIN_KEY2KEY = 0x9625;
	public final static int CCB_GEN_IBM_PIN_OFFSET = 0x9626;
	public final static int CCB_VERIFY_IBM_PIN_OFFSET = 0x9627;
	public final static int CCB_EXP_CIPHER_KMC_CARD_KEY = 0x9628;
	public final static int CCB_GEN_C_Mac = 0x9629;
	public final static int CCB_EXT_AUTH = 0x9630;
	public final static int CCB_EXP_CIPHER_KMC_SK = 0x9631;
	public final static int CCB_ENCRYPT_BY_KMC = 0x9632;
	// 获取密钥状态
	public final static int GET_KEY_STATUS_CFCA = 0x9181;
	// CFCA对称密钥接口
	public final static int DEL_SYMMETRIC_KEY_CFCA = 0x9186;
	/**
	 * Together with the codes declared above, this group fills 0x9181 to 0x9188. 0x9187 is
	 * declared earlier, and 0x9193 follows 0x9191 and 0x9192 from the key generation codes.
	 */
	public final static int TRASK_DEC_LMK_ENC_CFCA = 0x9182;
	public final static int LMK_DEC_TRASK_ENC_CFCA = 0x9183;
	public final static int SYMMETRIC_ENC_CFCA = 0x9184;
	public final static int SYMMETRIC_DEC_CFCA = 0x9185;
	public final static int KEY_IMPORT_CFCA = 0x9188;

	public final static int SYMMETRIC_ENC_CFCA_KEY = 0x9193;

	public final static int HASH_INIT = 0x7630;
	public final static int HASH_UPDATE = 0x7631;
	public final static int HASH_FINAL = 0x7632;

	/**
	 * The digest selectors skip 0x04, so SHA-256 is 0x05, not 0x04.
	 */
	public static final int DIGEST_MD2 = 0x01;
	public static final int DIGEST_MD5 = 0x02;
	public static final int DIGEST_SHA1 = 0x03;
	public static final int DIGEST_SHA256 = 0x05;
	public static final int DIGEST_SHA384 = 0x06;
	public static final int DIGEST_SHA512 = 0x07;
	public static final int DIGEST_SM3 = 0x08;

	/**
	 * ALGO_SINGLE_DES, DIGEST_MD2, KEY_TYPE_PIK and PIN_BLOCK_TYPE1 all equal 1. Only the field a
	 * value is read from decides which of them it means.
	 */
	public static final int ALGO_SINGLE_DES = 0x01;
	public static final int ALGO_DOUBLE_DES = 0x02;
	public static final int ALGO_TRIPLE_DES = 0x03;
	public static final int ALGO_SM1 = 0x04;
	public static final int ALGO_SM4 = 0x05;

	// 密钥类型定义
	public static final int KEY_TYPE_PIK = 0x01;// 密码加密密钥
	public static final int KEY_TYPE_MAK = 0x02;// 报文鉴别密钥
	public static final int KEY_TYPE_ENC = 0x03;// 数据加密密钥
	/**
	 * KEY_TYPE_ALL is 9, not the bitwise OR of 1, 2 and 3, which would be 3.
	 */
	public static final int KEY_TYPE_ALL = 0x09;// 所有密钥

	// pin block 类型定义
	public static final int PIN_BLOCK_TYPE0 = 0x00;
	public static final int PIN_BLOCK_TYPE1 = 0x01;
	public static final int PIN_BLOCK_TYPE5 = 0x05;
	public static final int PIN_BLOCK_TYPE6 = 0x06;

	public final static int MSG_TYPE_LEN = 4;
	public final static int ALGO_TYPE_LEN = 0x4;
	public final static int KEY_TYPE_LEN = 4;
	public final static int KEY_LABEL_LEN = 16;

	/**
	 * 板卡错误码定义
	 */
	public final static int INDATALEN_ERROR = 0xF600;

	/**
	 * api方法错误定义
	 */
	public final static int INIT_SOCKET_ERROR = 0xF100;
	/**
	 * The API errors run 0xF100 to 0xF119 with decimal-looking digits. 0xF109 is followed by
	 * 0xF110, so 0xF10A to 0xF10F are unused.
	 */
	public final static int CLOSE_SOCKET_ERROR = 0xF101;
	public final static int CONNECT_ERROR = 0xF102;
	public final static int SEND_ERROR = 0xF103;
	public final static int RECV_ERROR = 0xF104;
	public final static int SELECT_ERROR = 0xF105;
	public final static int REPAIR_SOCKET_ERROR = 0xF106;
	public final static int SERVER_LOG_MSG_ERROR = 0xF107;
	public final static int SERVER_COUNT_ERROR = 0xF108;
	public final static int GETSERVERIP_ERROR = 0xF109;
	public final static int PASSWORD_ERROR = 0xF110;
	public final static int SOCK_RECV_ERR = 0xF111;
	public final static int SOCK_SEND_ERR = 0xF112;
	public final static int SOCK_TRANS_ERR = 0xF113;
	public final static int INIT_SEM_ERROR = 0xF114;
	public final static int INIT_INPUT_STREAM_ERR = 0xF115;
	public final static int INIT_OUTPUT_STREAM_ERR = 0xF116;

	public final static int SERVER_HELLO_ERR = 0xF117;

	public final static int ALGO_NOT_SUPPORT_ERR = 0xF118;

	public final static int IVALID_INPUT_ERR = 0xF119;

	/**
	 * These codes have three hex digits (0xFA0 to 0xFD1), below the 0xF1xx to 0xF6xx errors.
	 * CMMSG_UNPACK_ERR is 0xFAD, so by value it sits between CM_BASE_ERR and the 0xFC0 block, not
	 * after it.
	 */
	public final static int CM_BASE_ERR = 0xFA0;
	public final static int CMMSG_HSM_CONNGET_ERR = 0xFC0;
	public final static int CMMSG_HSM_GENKEY_ERR = 0xFC1;
	public final static int CMMSG_HSM_IMPORTKEY_ERR = 0xFCC;
	public final static int CMMSG_HSM_PINENCRYPT_ERR = 0xFCE;
	public final static int CMMSG_HSM_PINDECRYPT_ERR = 0xFCF;
	public final static int CMMSG_HSM_ENCPINEX_ERR = 0xFD0;
	public final static int CMMSG_HSM_GENMAC_ERR = 0xFD1;
	public final static int CMMSG_UNPACK_ERR = 0xFAD;

	public final static int RSP_ERROR_MSG = 0x80;

	/**
	 * 以下是对业务进行处理时产生的结果码 定义开始
	 */
	public final static int DTCSP_SUCCESS = 0x0;
	/**
	 * These result codes are 0 to 7 and overlap the small selector values above. DTCSP_SUCCESS
	 * shares 0 with SYMM_KEY and PIN_BLOCK_TYPE0.
	 */
	public final static int DTCSP_ERROR = 0x1;
	public final static int DTCSP_INVALID_HANDLE = 0x2;
	public final static int DTCSP_INVALID_KEY = 0x3;
	public final static int DTCSP_INVALID_DATA = 0x4;
	public final static int DTCSP_HASH_CTX = 0x5;
	public final static int DTCSP_HASH_UPDATE = 0x6;
	public final static int DTCSP_HASH_FINAL = 0x7;

	// 打包/解包错误码
	public final static int PACK_VALUE_ERROR = 0xF201;
	public final static int UNPACK_VALUE_ERROR = 0xF202;
	public final static int PACK_DATA_ERROR = 0xF203;
	public final static int UNPACK_DATA_ERROR = 0xF204;
	public final static int MSG_TYPE_ERR = 0xF205;// 类型错误
	public final static int KEY_ADD_PAD_ERR = 0xF206;
	public final static int KEY_DEL_PAD_ERR = 0xF207;
	/**
	 * INPUT_LEN_ERROR has the same value, 0xF600, as INDATALEN_ERROR, so the two cannot be told
	 * apart by value. HSM_NOTINIT_ERROR 0xF607 is in the same 0xF6xx block.
	 */
	public final static int INPUT_LEN_ERROR = 0xF600;
	public final static int HSM_NOTINIT_ERROR = 0xF607;

}
