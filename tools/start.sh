#!/usr/bin/env bash
# Starts the app under Robolectric, its host here, with the intro server stand-in on this machine.
# Usage: bash tools/start.sh [DIR of intro JSON, default stubs/intro]
set -eu
cd "$(dirname "$0")/.."
port=${PORT:-8089}
java stubs/IntroServer.java "$port" "${1:-stubs/intro}" &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 100); do
  if (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then break; fi
  sleep 0.2
done
mvn -B -q test -Dtest=AppStart -Dintro.url="http://127.0.0.1:$port/"
