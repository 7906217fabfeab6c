/*
 * Models motion as up to three phases of linearly changing velocity. The velocity goes from
 * startValue to endValue over splitPoint, then toward peakVelocity over firstPhaseLength, then
 * down to zero over lastPhaseLength. getInterpolation integrates that velocity into a position and
 * records the input time in lastInput, which getVelocity and isDone read, so both reflect the
 * latest getInterpolation call. A phaseIndex of 1 or 2 cuts the profile short after the first or
 * second phase. The position is added to totalOffset, or subtracted from it when reversed is set.
 */
package app.curve;

import androidx.constraintlayout.core.motion.utils.DifferentialInterpolator;

public final class PiecewiseInterpolator implements DifferentialInterpolator {
    public boolean reversed = false;
    public float lastInput;
    public float totalOffset;
    public float startOffset;
    public float endOffset;
    public float finalValue;
    public float startValue;
    public float endValue;
    public float splitPoint;
    public int phaseIndex;
    public float peakVelocity;
    public float firstPhaseLength;
    public float lastPhaseLength;

    // Position reached at the given time along the accelerate / cruise / decelerate profile.
    @Override
    public final float getInterpolation(float time) {
        float position;
        if (time <= this.splitPoint) {
            // Integral of a linearly changing velocity: v0*t + (v1 - v0)*t²/(2T). For example,
            // startValue 0, endValue 2, splitPoint 1 and time 1 give 1.
            position = (((this.endValue - this.startValue) * time) * time) / (this.splitPoint * 2.0f) + this.startValue * time;
        } else {
            // A phaseIndex of 1 holds the position at startOffset, with zero velocity, for any
            // time past splitPoint.
            if (this.phaseIndex == 1) {
                position = this.startOffset;
            } else {
                float t = time - this.splitPoint;
                if (t < this.firstPhaseLength) {
                    position = (((this.peakVelocity - this.endValue) * t) * t) / (this.firstPhaseLength * 2.0f) + (this.endValue * t + this.startOffset);
                } else if (this.phaseIndex == 2) {
                    position = this.endOffset;
                } else {
                    t -= this.firstPhaseLength;
                    if (t <= this.lastPhaseLength) {
                        // Here velocity falls linearly from peakVelocity to zero. With
                        // peakVelocity 2, lastPhaseLength 1 and t 1, this adds 2 - 1 = 1 to
                        // endOffset.
                        position = (this.endOffset + (this.peakVelocity * t)) - (((this.peakVelocity * t) * t) / (this.lastPhaseLength * 2.0f));
                    } else {
                        position = this.finalValue;
                    }
                }
            }
        }
        this.lastInput = time;
        return this.reversed ? this.totalOffset - position : this.totalOffset + position;
    }

    /**
     * Reads lastInput, so it reflects only the latest getInterpolation call. Both the velocity and
     * the gap between finalValue and lastInput must be under 1e-5.
     */
    public final boolean isDone() {
        return Math.abs(getVelocity()) < 1.0E-5f && Math.abs(this.finalValue - this.lastInput) < 1.0E-5f;
    }

    @Override
    public final float getVelocity() {
        return this.reversed ? -velocityAt(this.lastInput) : velocityAt(this.lastInput);
    }

    // Velocity of the profile at the given time.
    public final float velocityAt(float time) {
        float change;
        float base;
        if (time <= this.splitPoint) {
            change = ((this.endValue - this.startValue) * time) / this.splitPoint;
            base = this.startValue;
        } else if (this.phaseIndex == 1) {
            return 0.0f;
        } else {
            time -= this.splitPoint;
            if (time < this.firstPhaseLength) {
                change = ((this.peakVelocity - this.endValue) * time) / this.firstPhaseLength;
                base = this.endValue;
            } else if (this.phaseIndex == 2) {
                return 0.0f;
            } else {
                time -= this.firstPhaseLength;
                return time < this.lastPhaseLength ? this.peakVelocity - ((this.peakVelocity * time) / this.lastPhaseLength) : 0.0f;
            }
        }
        return change + base;
    }
}
