/*
 * Read-only accessors shared by a protobuf message and its builder: a long time value plus a
 * repeated list of Sub.Session entries, readable whole, by index or as builders.
 */
package com.drarerex.messages.command;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface SubOrBuilder extends
    MessageOrBuilder {

  long getTime();

  List<Sub.Session>
      getSessionsList();

  Sub.Session getSessions(int index);

  int getSessionsCount();

  List<? extends Sub.SessionOrBuilder>
      getSessionsOrBuilderList();

  Sub.SessionOrBuilder getSessionsOrBuilder(
      int index);
}
