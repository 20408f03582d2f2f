/*
 * Holds the single DataMakerTest, created when this holder class first loads.
 */
package com.welvilio.agent.android.comm.upload;

final class DataMakerHolder
{
    final static DataMakerTest defaultInstance = new DataMakerTest((byte) 0);
}
