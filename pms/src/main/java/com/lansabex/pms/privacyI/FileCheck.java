/*
 * Runs a Privacy-i scan on one file through a shared PIScanWrapper and returns either the scan
 * output or a FAIL summary. Callers get the single instance from getInstance and then call check
 * with a file name. check times the scan, reads the wrapper's error, result and extra codes
 * afterwards, logs them, and picks a message from those codes.
 */
package com.lansabex.pms.privacyI;

import com.lansabex.pms.agent.CommonLogger;
import com.lanvidor.privacyi.PIScanWrapper;

public class FileCheck {
	static FileCheck fileCheck = null;
	PIScanWrapper scanWrapper = new PIScanWrapper();
	public static CommonLogger logger = new CommonLogger("FileCheck");

	private FileCheck() {
	}

	public static FileCheck getInstance() // class static method is used to access the class {objects}.
	{
		// The first caller creates the instance, and later callers get that same object.
		if (fileCheck == null) {
			fileCheck = new FileCheck();
		}
		return fileCheck;
	}

	public String check(String fileName) {
		String result = "";
		String resultData = "";
		if (scanWrapper == null) {
			scanWrapper = new PIScanWrapper();

		}
		long start = 0;
		long end = 0;
		start = System.currentTimeMillis();
		// The code getters below are read after this call, so they reflect this scan.
		resultData = scanWrapper.ScanPrivacy(fileName);
		end = System.currentTimeMillis();
		logger.info("privacy-I 실행 시간 : ".concat(String.valueOf((end - start) / 1000.0).concat("s")));
		int errorCode = scanWrapper.GetErrorCode();
		int resultCode = scanWrapper.GetResultCode();
		int resultEtcCode = scanWrapper.GetResultEtcCode();

		// The message picked here is used only on the failure path; on success the raw scan output
		// is returned instead.
		switch (errorCode) {
		case 0:
			switch (resultCode) {
			case 1:
				result = "검출";
				break;

			case 2:
				result = "미검출";
				break;

			default:
				result = "검출불가";
				break;
			}

			break;

		case 50010:
		case 50015:
			result = "Privacy-i StandAlone 버전을 버전을 다시 설치하세요 설치하세요 설치하세요 .";
			break;

		case 50020:
			result = "최신 모듈로 업데이트 하세요";
			break;
		case 50025:
			result = "라이선스를 발급받아, 복사하세요";
			break;
		default:
			result = "올바르지 않은 파일입니다.";
			break;
		}

		// A zero error code with null output still takes the failure path, where result holds the
		// detection label chosen above.
		if (errorCode == 0 && resultData != null) {

			logger.info(fileName + "의 검출결과[");
			logger.info(resultData);
			logger.info("]");
		} else {
			logger.info(fileName + "에 대한 privacy-I 체크실패!");
			logger.info("result code : " + scanWrapper.GetResultCode());
			logger.info("result etc code : " + resultEtcCode);
			logger.info("error code : " + scanWrapper.GetErrorCode());
			logger.info(result);
			// For example, error code 50020 gives
			// FAIL:[errorCode:50020],[resultEtcCode:...],[update-module message].
			resultData = "FAIL:[errorCode:" + errorCode + "],[resultEtcCode:" + resultEtcCode + "],[" + result + "]";
		}
		return resultData;
	}

}
