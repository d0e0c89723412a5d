#!/usr/bin/env bash
# Links the app's resource apk for its host: R.java's ids, the npm packages' icons and fonts, then aapt.
# Arguments: the android-all jar to link against, the androidx.test:monitor AAR whose classes the tests need.
set -euo pipefail
r=src/main/java/com/seldarix/app/R.java
res=target/generated-res
mkdir -p $res/values $res/raw $res/drawable target/monitor

# aapt gives each resource the id that R states: the nested class is the type, the field the name.
awk 'BEGIN { print "<resources>" }
  /static final class/ { type = $5 }
  / = 0x/ { name = $4; if (type == "style") gsub("_", ".", name); sub(";", "", $6)
    printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, $6 }
  END { print "</resources>" }' $r > $res/values/public.xml

# The packages' files, named as the bundler names them; only those that R names.
for spec in @expo/vector-icons@14.1.0 expo-router@5.1.11 @react-navigation/elements@2.9.46; do
  dir=target/node_modules/${spec%@*}
  [ -f $dir/package.json ] && continue
  mkdir -p $dir
  tar xzf "target/$(npm pack -q --pack-destination target $spec)" -C $dir --strip-components 1
done
find target/node_modules -name '*.png' -o -name '*.ttf' | while read -r file; do
  name=$(echo "${file#target/}" | sed 's/\.[a-z]*$//' | tr A-Z/ a-z_ | tr -cd a-z0-9_)
  grep -q " $name = " $r || continue
  case $file in *.ttf) type=raw ;; *) type=drawable ;; esac
  cp "$file" $res/$type/$name.${file##*.}
done

aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S $res -S src/main/res -I "$1" \
  -F target/resources.ap_
(cd target/monitor && jar xf "$2" classes.jar)
