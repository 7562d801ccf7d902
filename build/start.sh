#!/usr/bin/env bash
# Starts the app in its host: the account server stand-in (stubs/server/KsdhServer.java) on loopback, then a
# Robolectric launch of the manifest's launcher activity through its Application (AppStart in src/test/java),
# which prints the screen that shows and its visible texts and saves target/start.png. Port: PORT (8090).
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${PORT:-8090}
mvn -B -q test-compile
java -cp "target/classes:$(cat target/cp.txt)" server.KsdhServer "$PORT" &
server=$!
trap 'kill $server' EXIT
for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/"$PORT") 2>/dev/null && break; sleep 0.2; done
mvn -B surefire:test -Dtest=AppStart -Dke.server.url="http://127.0.0.1:$PORT/"
