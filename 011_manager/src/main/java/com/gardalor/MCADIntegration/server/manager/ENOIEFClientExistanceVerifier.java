/*
 * Watches whether a client is still connected, using a repeating task that checks the inherited
 * isClientExists flag every 30 seconds. If the flag is set, the task clears it, so the client must
 * report again before the next check. If the flag is still unset, the task marks the tracked bean
 * thread and clears the session's request cache. It then ends every transaction context in the
 * session's transaction map and cancels the periodic check.
 */
package com.gardalor.MCADIntegration.server.manager;

import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.matrixone.MCADIntegration.server.beans.DSCClientExistanceVerifier;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADBeanThread;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.MCADUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

/**
 * This class extends the DSCClientExistanceVerifier class and periodically checks that the
 * client still exists, aborting its active transactions otherwise.
 */
public class ENOIEFClientExistanceVerifier extends DSCClientExistanceVerifier {

	/**
	 * The bean thread whose operation status is marked when the client is gone. It may be null,
	 * and updateMCADBeanThread can replace it after construction.
	 */
	private MCADBeanThread beanThreadBeingTracked = null;
	// The background session data associated with the client
	private MCADIntegrationSessionData integSessionData = null;

	// Constructor
	public ENOIEFClientExistanceVerifier(MCADIntegrationSessionData mcadSessionData, MCADBeanThread beanThreadBeingTracked)
	{
		integSessionData = mcadSessionData;
		this.beanThreadBeingTracked = beanThreadBeingTracked;

		// Multiplied by 1000 below, this gives a period of 30000 ms, with the first run at
		// construction time.
		int interval = 30; // check interval in seconds

		// defining an interval for the periodic check
		if(ENOIEFLogger.isDebugTraceEnabled()){
			ENOIEFLogger.logDebug("[ENOIEFClientExistanceVerifier.ENOIEFClientExistanceVerifier] ClientExistanceCheckInterval: "+interval);
		}
		// In milliseconds convert interval value
		this.scheduleAtFixedRate(new ENOIEFExistanceVerifier(), new Date(), (interval * 1000));
	}

	class ENOIEFExistanceVerifier extends TimerTask {
		@Override
		public void run() {
			try {
				if(ENOIEFLogger.isDebugTraceEnabled()){
					ENOIEFLogger.logDebug("[ENOIEFExistanceVerifier.run] Verifying the client existance");
				}
				if(!isClientExists){
					if(beanThreadBeingTracked != null) {
						beanThreadBeingTracked.setOperationStatusFromClient("true");
					}
					HashMap activeTransactions = integSessionData.getTransactionIEFXContextMap();
					System.out.println(MCADUtil.getCurrentTimeInMillisForLog()
							+ "IEF:[ENOIEFExistanceVerifier.run] Client does not exist for MCADSessionData-> "
							+ integSessionData + " Client does not exist for Active Transactions-> " + activeTransactions +"beanThreadBeingTracked-> "+beanThreadBeingTracked);
					integSessionData.clearCache("Session", "Request");

					if (activeTransactions != null) {
						Iterator activeTransactionsIterator = activeTransactions.entrySet().iterator();
						while (activeTransactionsIterator.hasNext()) {
							IEFXContext ctx = (IEFXContext)((Map.Entry<?, ?>) activeTransactionsIterator.next()).getValue();
							System.out.println(MCADUtil.getCurrentTimeInMillisForLog()
									+ "IEF:[ENOIEFExistanceVerifier.run] Abort transaction of PSU Context->" + ctx);
							if (null != ctx) {							
								// While the tracked thread is still running, an uncommitted
								// transaction is ended by killing its session and a committed one
								// is left alone; with no tracked thread or a finished one, the
								// context is aborted and closed here.
								if(beanThreadBeingTracked != null && !beanThreadBeingTracked.isCompleted()) {
									if(!beanThreadBeingTracked.isTransactionCompleted()) {
										ENOIEFAppSerFactory.getENOIEFObjectServices().killSession(ctx);
									} else {
										System.out.println(MCADUtil.getCurrentTimeInMillisForLog()
												+ "[ENOIEFExistanceVerifier.run] Commit handler thread is completed and transaction is committed hence not killing transaction ");
									}
								} else {
									ctx.abortTransaction();
									ctx.close();
									System.out.println(MCADUtil.getCurrentTimeInMillisForLog()
											+ "[ENOIEFExistanceVerifier.run] iefContxt is aborted");
								}
							}
							// Each entry is removed through the iterator, even one with a null
							// context, so the map is empty after the loop.
							activeTransactionsIterator.remove();
						}
					}

					if (ENOIEFLogger.isDebugTraceEnabled()) {
						ENOIEFLogger.logDebug("[ENOIEFExistanceVerifier.run] Transaction aborted as client is not found");
					}

					// Stop the periodic check
					ENOIEFClientExistanceVerifier.this.cancel();
				}
				else {
					// Resetting here means a client that does not report within the next 30
					// seconds is treated as gone.
					isClientExists = false;
				}
			} catch (Exception ex) {
				// An exception before the cancel leaves the flag unset, so the next run repeats
				// the cleanup.
				if (ENOIEFLogger.isErrorTraceEnabled()) {
					ENOIEFLogger.logError("Exception in ENOIEFExistanceVerifier: ", ex);
				}
			}
		}
	}

	/**
	 * The task reads this field on every run, so a replacement takes effect from the next check.
	 */
	public void updateMCADBeanThread (MCADBeanThread beanThreadBeingTracked) {
		this.beanThreadBeingTracked = beanThreadBeingTracked;
	}
}
