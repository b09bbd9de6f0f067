package com.garrinex.buyermob.model.message;

import com.garrinex.buyermob.model.DataObject;

/**
 * The "mesasgeunread" object of the old unread-count answer. Nothing reads its values yet.
 */
public class MessageUnreadCount extends DataObject {

}
