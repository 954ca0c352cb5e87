// Stand-in for the Newland SDK's contactless card types (com.newland.mtype.module.common.rfcard),
// which can't be had.
package com.newland.mtype.module.common.rfcard;

public enum RFCardType {
    ACARD, BCARD, M1CARD
}
