/*
 * Holds one set of traffic counters taken at a timestamp under an id, as a mutable bean with a
 * full constructor and an empty one for callers that fill it through setters.
 */
package com.telvetor.cloudsecurity.model;

public class PeriodicalAppUsageStatisticInfo {
  private Long id;

  private Long timeStamp;

  /**
   * Stored exactly as given; nothing here derives it from rxTraffic and txTraffic, so keeping the
   * three in step is up to the caller.
   */
  private Long totalTraffic;
	/** *
	 * the traffic coming in to the device
	 */
	private Long rxTraffic = 0L;

	/** *
	 * the traffic going out from the device
	 */
	private Long txTraffic = 0L;

  /**
   * Unlike the empty constructor, this overwrites the 0L defaults of rxTraffic and txTraffic with
   * its arguments, so passing null leaves them null.
   */
  public PeriodicalAppUsageStatisticInfo(Long id, Long timeStamp, Long totalTraffic, Long rxTraffic,
          Long txTraffic) {
      this.id = id;
      this.timeStamp = timeStamp;
      this.totalTraffic = totalTraffic;
      this.rxTraffic = rxTraffic;
      this.txTraffic = txTraffic;
  }

  public PeriodicalAppUsageStatisticInfo() {
  }

  public Long getId() {
      return id;
  }

  public Long getRxTraffic() {
      return rxTraffic;
  }

  public Long getTimeStamp() {
      return timeStamp;
  }

  public Long getTotalTraffic() {
      return totalTraffic;
  }

  public Long getTxTraffic() {
      return txTraffic;
  }

  public void setId(Long id) {
      this.id = id;
  }

  public void setRxTraffic(Long rxTraffic) {
      this.rxTraffic = rxTraffic;
  }

  public void setTimeStamp(Long timeStamp) {
      this.timeStamp = timeStamp;
  }

  public void setTotalTraffic(Long totalTraffic) {
      this.totalTraffic = totalTraffic;
  }

  public void setTxTraffic(Long txTraffic) {
      this.txTraffic = txTraffic;
  }
}
