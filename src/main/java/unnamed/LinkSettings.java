/*
 * Holds the parameters of a network link: latency with jitter, a drop rate, and a bandwidth in
 * Mbps.
 */
package unnamed;

import org.apache.log4j.Logger;

public class LinkSettings {
  public LinkSettings(int delay, int jitter, double drop, int mbps) {
    // A zero delay is kept only with unlimited bandwidth (Integer.MAX_VALUE). For example, delay 0
    // with 10 Mbps becomes 1 and logs a warning.
    if (delay==0&&mbps!=Integer.MAX_VALUE) {
		log.warn("Forcing delay=1 for MBPS!=max");
		delay=1;
		
	}
    
    this.latency=delay;
    this.jitter=jitter;
    this.dropRate=drop;
    this.bandwidth=mbps;
  }
  
  
  private int latency;
  private int jitter;
  
  private double dropRate;
  private int bandwidth; // mbps link speed

  public int getLatency() {
    return latency;
  }
  public int getJitter() {
    return jitter;
  }
  public double getDropRate() {
    return dropRate;
  }
  public int getBandwidth() {
    return bandwidth;
  }
  @Override
  public String toString() {
    // Bandwidth is left out; latency 1, jitter 5 and drop 0.1 print as latency=1+5, drop=0.1.
    return "latency="+latency+"+"+jitter+", drop="+dropRate;
  }
  private static final Logger log = Logger.getLogger(LinkSettings.class);
  
  }
