#!/usr/bin/env python3
"""Developer tool: keeps res/values/public.xml (and ids.xml) in step with the resources.

Every resource that the first commit's R (ui/R.java and its pieces) lists and that src/main/res
defines gets its first-commit id in public.xml; ids made by @+id get an <item type="id"> in
ids.xml so that they can be pinned. Run from the project root after adding resources.
"""
import glob, os, re

R = 'src/main/java/com/zalteno/ccoocity/ui'
RES = 'src/main/res'
first = {}
for f in sorted(glob.glob(R + '/R*.java')):
    if not re.search(r'/R(\.\d+)?\.java$', f):
        continue
    t = None
    for line in open(f, encoding='utf-8'):
        m = re.search(r'class (\w+)\s*\{', line)
        if m:
            t = m.group(1)
            continue
        m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if m and t and t != 'styleable':
            first[(t, m.group(1))] = int(m.group(2), 0)

defined, made_ids = set(), set()
for f in glob.glob(RES + '/*/*'):
    folder = os.path.basename(os.path.dirname(f)).split('-')[0]
    name = os.path.basename(f).split('.')[0]
    if folder != 'values':
        defined.add((folder, name))
    if f.endswith('.xml'):
        text = open(f, encoding='utf-8').read()
        made_ids.update(re.findall(r'@\+id/(\w+)', text))
        if folder == 'values' and not f.endswith(('/public.xml', '/ids.xml')):
            for tag, n in re.findall(r'<(string|color|dimen|style|integer|bool|string-array|integer-array|array|attr|item)\s[^>]*?name="([^"]+)"', text):
                if tag == 'item':
                    m = re.search(r'<item\s[^>]*?name="%s"[^>]*type="(\w+)"|<item\s[^>]*type="(\w+)"[^>]*name="%s"' % (re.escape(n), re.escape(n)), text)
                    if not m:
                        continue
                    tag = m.group(1) or m.group(2)
                tag = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                defined.add((tag, n.replace('.', '_')))
defined.update(('id', i) for i in made_ids)

ids = sorted(i for i in made_ids if ('id', i) in first)
with open(RES + '/values/ids.xml', 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for i in ids:
        out.write('    <item type="id" name="%s"/>\n' % i)
    out.write('</resources>\n')
with open(RES + '/values/public.xml', 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- First-commit ids of the resources the project defines (.ci/public_ids.py). -->\n<resources>\n')
    n = 0
    for (t, name), v in sorted(first.items(), key=lambda kv: kv[1]):
        if (t, name) in defined:
            out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, name, v))
            n += 1
    out.write('</resources>\n')
print('public ids: %d, pinned view ids: %d' % (n, len(ids)))
