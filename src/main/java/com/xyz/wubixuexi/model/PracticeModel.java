/*
 * Practice start, finish and integral load, each reporting to a PracticeListener.
 */
package com.xyz.wubixuexi.model;

public interface PracticeModel {

    void startPractice(PracticeListener listener);

    void finishPractice(PracticeListener listener);

    void loadIntegral(PracticeListener listener);
}
