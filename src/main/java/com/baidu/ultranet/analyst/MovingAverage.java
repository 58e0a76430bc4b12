/*
 * Keeps a smoothed speed estimate as a weighted geometric mean. It blends in a warm-up phase for
 * the first samples and offers a one-step undo, which SpeedAnalyzer uses when it replaces its last
 * window estimate.
 */
package com.baidu.ultranet.analyst;

public final class MovingAverage {
  private double average;
  private int sampleCount;
  private final double smoothingFactor;
  private final int windowSize;
  private double previousAverage;
  public MovingAverage() {
    // -1 marks "no value yet", and getValue returns it until the first update.
    this.average = -1;
    this.previousAverage = -1;
    this.smoothingFactor = 0.05;
    this.windowSize = (int) Math.ceil(20);
  }
  // Exponentially weighted average computed in log space (geometric mean)
  public final void update(double value) {
    this.previousAverage = this.average;
    double factor = 1.0 - this.smoothingFactor;
    if (this.sampleCount > this.windowSize) {
      this.average = Math.exp(this.smoothingFactor * Math.log(value) + factor * Math.log(this.average));
    } else if (this.sampleCount > 0) {
      // Warm-up weights: with 1 prior sample the old average gets 0.95*1/2 = 0.475 and the new
      // value 0.525, so 100 then 400 gives 100^0.475 * 400^0.525, about 207.
      double factorCompensation = factor * this.sampleCount / (this.sampleCount + 1.0);
      double valueCompensation = 1.0 - factorCompensation;
      this.average = Math.exp(factorCompensation * Math.log(this.average) + valueCompensation * Math.log(value));
    } else {
      this.average = value;
    }
    this.sampleCount++;
  }
  public final void undo() {
    // Undo reverts one update only. After the very first update previousAverage is still -1, so
    // undo does nothing then.
    if (this.sampleCount > 0 && this.previousAverage != -1) {
      this.sampleCount--;
      this.average = this.previousAverage;
      this.previousAverage = -1;
    }
  }
  public final double getValue() {
    return this.average;
  }
}
