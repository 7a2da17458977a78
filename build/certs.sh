#!/usr/bin/env bash
# Makes, once per build folder, the stand-in servers' key pair (one SAN entry per host name in
# stubs/hosts) and a trust store that holds only its certificate; nothing of it is committed.
set -euo pipefail
keytool="$1"
dir="$2"
[ -f "$dir/server.p12" ] && [ -f "$dir/truststore.p12" ] && exit 0
mkdir -p "$dir"
rm -f "$dir/server.p12" "$dir/truststore.p12" "$dir/server.cer"
san="$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) if ($i != "localhost") printf "%sdns:%s", (n++ ? "," : ""), $i }' stubs/hosts)"
"$keytool" -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stubs \
    -ext "SAN=$san,ip:127.0.0.1" -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
"$keytool" -exportcert -alias stubs -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -file "$dir/server.cer"
"$keytool" -importcert -noprompt -alias stubs -file "$dir/server.cer" -keystore "$dir/truststore.p12" \
    -storetype PKCS12 -storepass changeit
