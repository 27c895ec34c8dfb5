#!/usr/bin/env bash
# Builds the game and starts it in MicroEmulator's window, with the score server's stand-in
# (stubs/scoreserver) on 127.0.0.1; the JVM's proxy setting sends the game's score URL to it.
set -e
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
port=${SCORE_PORT:-8765}
java -cp target/classes scoreserver.ScoreServer "$port" &
server=$!
trap 'kill $server' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -cp "target/classes:$(cat target/classpath.txt)" \
    org.microemu.app.Main --appclassloader system "$@" Game
