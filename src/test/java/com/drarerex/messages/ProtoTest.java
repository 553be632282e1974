/*
 * Serializes several protobuf messages with toByteArray and parses them back, checking equality
 * and chosen fields, including non-ASCII text, an enum value and a nested Sub with a session and a
 * user.
 */
package com.drarerex.messages;

import static org.junit.Assert.assertEquals;

import com.drarerex.messages.chat.Location;
import com.drarerex.messages.chat.Mark;
import com.drarerex.messages.chat.Meeting;
import com.drarerex.messages.command.Sub;

import org.junit.Test;

public class ProtoTest {

    @Test
    public void messagesRoundTrip() throws Exception {
        Mark mark = Mark.newBuilder().setId(1).setTime(2).setFrom(3).setSeq(4).setShow(true).build();
        assertEquals(mark, Mark.parseFrom(mark.toByteArray()));
        Location location = Location.newBuilder().setId(5).setFrom(6).setLatitude(31.2).setLongitude(121.5).setAddress("上海").build();
        Location parsed = Location.parseFrom(location.toByteArray());
        assertEquals(location, parsed);
        assertEquals("上海", parsed.getAddress());
        // An empty byte array parses to a default Location whose address is the empty string.
        assertEquals("", Location.parseFrom(new byte[0]).getAddress());
        assertEquals(Meeting.Stats.Busy, Meeting.parseFrom(Meeting.newBuilder().setType(Meeting.Stats.Busy).build().toByteArray()).getType());
        Sub sub = Sub.newBuilder().addSessions(Sub.Session.newBuilder().setRef("Inquiry").setId(7)
                .addUsers(Sub.User.newBuilder().setId(2).setName("李医生"))).build();
        assertEquals("李医生", Sub.parseFrom(sub.toByteArray()).getSessions(0).getUsers(0).getName());
    }
}
