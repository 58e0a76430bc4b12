/*
 * Maps the server's numeric message type to a named constant and back. fromId scans all constants
 * in order and falls back to BLKMessageType_Unknown, so an unknown number never throws.
 */
package com.baidu.newbridge.mine.msgcenter.model;

/**
 * The kinds of notice the message center, the IM server's notifications and the pushes carry,
 * each under the number the server sends as its message type.
 */
public enum MsgType {

    /**
     * The fallback of fromId: any number outside 1 to 32, such as 0 or 99, maps here, as does -1
     * itself.
     */
    BLKMessageType_Unknown(-1),
    BLKMessageType_System(1),
    BLKMessageType_Schedule(2),
    BLKMessageType_Notice(3),
    BLKMessageType_NewTrends(4),
    BLKMessageType_NewConversation(5),
    BLKMessageType_NewPotential(6),
    BLKMessageType_NewAppointment(7),
    BLKMessageType_RebateBill(8),
    BLKMessageType_Visit(9),
    BLKMessageType_OpportunityNotify(10),
    BLKMessageType_CenteNumber(11),
    BLKMessageType_PotentialMining(12),
    BLKMessageType_AnalysisMessage(13),
    BLKMessageType_StuffAuthorization(14),
    BLKMessageType_Studio(15),
    BLKMessageType_FollowRemind(16),
    BLKMessageType_PCCall(17),
    BLKMessageType_Telephone400(18),
    BLKMessageType_AllocateNotice(19),
    BLKMessageType_UnreadUserMsg(20),
    BLKMessageType_UnreadVisitor(21),
    BLKMessageType_MomentsMessage(22),
    BLKMessageType_WorldNews_Hybird(23),
    BLKMessageType_HybridH5Message(24),
    BLKMessageType_SystemMsg(25),
    BLKMessageType_MarketGuide(26),
    BLKMessageType_AuthMessage(27),
    BLKMessageType_DisAuthMessage(28),
    BLKMessageType_CenterNumberMessage(29),
    BLKMessageType_CustomerNumberLimitMessage(30),
    BLKMessageType_AppointmentCustomer(31),
    BLKMessageType_AnalysisReports(32);

    private final int id;

    /**
     * Ids must stay unique, because fromId returns the first constant in declaration order whose
     * id matches.
     */
    MsgType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * The type with this number, BLKMessageType_Unknown for a number no type has.
     */
    public static MsgType fromId(int id) {
        // Linear scan over values(), which copies the constant array on each call. For example,
        // fromId(11) returns BLKMessageType_CenteNumber after twelve comparisons, and fromId(0)
        // finds no match and returns BLKMessageType_Unknown.
        for (MsgType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return BLKMessageType_Unknown;
    }
}
