#!/usr/bin/env bash
# Generates the protobuf classes (Debian's protoc) into target/generated-sources/proto.
# Mark and Location are in src/main/java already, so their generated copies are dropped.
set -euo pipefail
OUT=target/generated-sources/proto
rm -rf "$OUT" && mkdir -p "$OUT"
protoc -Isrc/main/proto --java_out="$OUT" src/main/proto/*.proto
chat=$OUT/com/drarerex/messages/chat
rm "$OUT"/com/drarerex/messages/command/SubOrBuilder.java "$chat"/Mark.java "$chat"/MarkOrBuilder.java "$chat"/Location.java "$chat"/LocationOrBuilder.java
