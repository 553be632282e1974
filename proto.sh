#!/usr/bin/env bash
# Generates the protobuf classes (Debian's protoc) into target/generated-sources/proto.
# Mark and Location are in src/main/java already; their descriptors live in j.l.i.a.ChatProto,
# so the generated outer class is moved there with public descriptor fields.
set -euo pipefail
OUT=target/generated-sources/proto
rm -rf "$OUT" && mkdir -p "$OUT"
protoc -Isrc/main/proto --java_out="$OUT" src/main/proto/*.proto
chat=$OUT/com/drarerex/messages/chat
rm "$OUT"/com/drarerex/messages/command/SubOrBuilder.java "$chat"/Mark.java "$chat"/MarkOrBuilder.java "$chat"/Location.java "$chat"/LocationOrBuilder.java
mkdir -p "$OUT"/j/l/i/a
sed -e 's/^package com.drarerex.messages.chat;/package j.l.i.a;/' \
    -e 's/^  static final com.google.protobuf/  public static final com.google.protobuf/' \
    -e 's/^  static final *$/  public static final/' \
    "$chat"/ChatProto.java > "$OUT"/j/l/i/a/ChatProto.java
rm "$chat"/ChatProto.java
sed -i 's/com\.drarerex\.messages\.chat\.ChatProto\./j.l.i.a.ChatProto./g' "$chat"/*.java
