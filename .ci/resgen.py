#!/usr/bin/env python3
"""Developer tool: writes the plainest layouts and placeholder drawables that the code names.

For each Java file it reads the layouts it inflates and the views it looks up
(findViewById(R.id.x) with the cast type), and writes res/layout/<name>.xml holding just those
views (nested where the code looks a view up inside another), and a solid 24x24 PNG for each
R.drawable name used. Existing files are left alone unless --force. Run from the project root.
"""
import glob, os, re, sys, zlib, struct, hashlib, collections

SRC = 'src/main/java'
RES = 'src/main/res'
force = '--force' in sys.argv
only = [a for a in sys.argv[1:] if not a.startswith('--')]

WIDGET_PKGS = ('android.widget.', 'android.view.', 'android.webkit.')
FRAMEWORK = set('''View ViewGroup TextView Button ImageView ImageButton EditText CheckBox RadioButton RadioGroup
ListView GridView ScrollView HorizontalScrollView LinearLayout RelativeLayout FrameLayout TableLayout TableRow
ProgressBar SeekBar RatingBar Spinner WebView ExpandableListView Gallery ViewFlipper ViewSwitcher ImageSwitcher
TextSwitcher ToggleButton CheckedTextView AutoCompleteTextView MultiAutoCompleteTextView VideoView SurfaceView
HorizontalScrollView AbsoluteLayout DatePicker TimePicker Chronometer Switch TabHost TabWidget SlidingDrawer
CompoundButton AdapterView AbsListView ViewAnimator AnalogClock DigitalClock StackView QuickContactBadge
NumberPicker CalendarView SearchView GridLayout Space TextureView'''.split())
ABSTRACT = {'View': 'View', 'ViewGroup': 'LinearLayout', 'AbsListView': 'ListView', 'AdapterView': 'ListView',
            'CompoundButton': 'CheckBox', 'ViewAnimator': 'ViewFlipper', 'AbsSpinner': 'Spinner'}
GROUPS = set('''ViewGroup LinearLayout RelativeLayout FrameLayout TableLayout TableRow RadioGroup ScrollView
HorizontalScrollView ViewFlipper ViewSwitcher AbsoluteLayout GridLayout'''.split())
FILL = re.compile(r'(ListView|GridView|ViewPager|WebView|ScrollView|Gallery|FlowView|WaterFall|PullToRefresh|View[Pp]ager)$')
SUPER = {'Button': 'TextView', 'EditText': 'TextView', 'CheckBox': 'Button', 'RadioButton': 'Button',
         'ImageButton': 'ImageView', 'ToggleButton': 'Button', 'AutoCompleteTextView': 'EditText',
         'CheckedTextView': 'TextView'}


def ancestors(t):
    out = [t]
    while t in SUPER:
        t = SUPER[t]
        out.append(t)
    return out


def better(a, b):
    """The more specific of two cast types for one id."""
    if a is None or a == 'View':
        return b
    if b is None or b == 'View':
        return a
    if a in ancestors(b):
        return b
    return a


layouts = collections.OrderedDict()   # name -> {'root': type, 'ids': OrderedDict(id -> [type, parent])}
drawables = set()


def resolve(simple, imports, pkg):
    simple = simple.strip()
    if '.' in simple:
        return simple
    if simple in ABSTRACT:
        return ABSTRACT[simple]
    if simple in FRAMEWORK:
        return simple
    if simple in imports:
        return imports[simple]
    # same package, or an inner class of the file: the tag must name a top-level class
    if os.path.exists(os.path.join(SRC, pkg.replace('.', '/'), simple + '.java')):
        return pkg + '.' + simple
    return 'View'


for f in sorted(glob.glob(SRC + '/**/*.java', recursive=True)):
    if re.search(r'/ui/R(\.\d+)?\.java$', f):
        continue
    text = open(f, encoding='utf-8', errors='replace').read()
    drawables.update(d for d in re.findall(r"\bR\.drawable\.(\w+)", text) if d != "class")
    lay_pos = [(m.start(), m.group(1)) for m in re.finditer(r'\bR\.layout\.(\w+)', text)]
    if not lay_pos:
        continue
    pkg = (re.search(r'^package\s+([\w.]+)', text, re.M) or re.search('', '')).group(1) if re.search(r'^package', text, re.M) else ''
    imports = {m.group(1).split('.')[-1]: m.group(1) for m in re.finditer(r'^import\s+([\w.]+);', text, re.M)}
    # fields/locals declared with a type: name -> type
    decl = {}
    for m in re.finditer(r'\b([A-Z]\w*(?:\.[A-Z]\w*)*)\s+(\w+)\s*(?:[;=,)])', text):
        decl.setdefault(m.group(2), m.group(1).split('.')[-1] if m.group(1).startswith('android') else m.group(1))
    for m in re.finditer(r'\b([A-Z]\w*)\s+((?:\w+\s*,\s*)+\w+)\s*;', text):
        for n in m.group(2).split(','):
            decl.setdefault(n.strip(), m.group(1))
    for _, name in lay_pos:
        layouts.setdefault(name, {'root': None, 'ids': collections.OrderedDict()})
    # variable -> layout for inflates; root cast types
    var_layout = []
    for m in re.finditer(r'(?:(\w+)\s*=\s*)?(?:\(\s*([\w.]+)\s*\)\s*)?[\w.()]*?(?:inflate|setContentView)\s*\(\s*(?:[\w.()]+,\s*)?R\.layout\.(\w+)', text):
        var, cast, name = m.group(1), m.group(2), m.group(3)
        if cast and not cast.endswith('.this'):
            layouts[name]['root'] = better(layouts[name]['root'], resolve(cast, imports, pkg))
        elif var and decl.get(var) and decl[var] not in ('View',):
            t = resolve(decl[var], imports, pkg)
            if t != 'View':
                layouts[name]['root'] = better(layouts[name]['root'], t)
        var_layout.append((m.start(), var or '', name, 'setContentView' in m.group(0)))
    content_layouts = [(p, n) for p, v, n, sc in var_layout if sc]
    id_var = {}  # variable assigned from findViewById(R.id.x) -> id
    for m in re.finditer(r'(?:(\w+)\s*=\s*)?(?:\(\s*([\w.]+)\s*\)\s*)?\(?\s*(?:([\w()\[\]]+(?:\s*\.\s*[\w()\[\]]+)*?)\s*\.\s*)?findViewById\s*\(\s*R\.id\.(\w+)\s*\)', text):
        var, cast, recv, vid = m.group(1), m.group(2), m.group(3) or '', m.group(4)
        pos = m.start()
        recv = re.sub(r'\s+', '', recv).rstrip('.').strip('(')
        if recv.startswith('(') or ')' in recv and not recv.endswith(')'):
            recv = recv.split(')')[-1]
        t = resolve(cast, imports, pkg) if cast else (resolve(decl[var], imports, pkg) if var and var in decl else 'View')
        # which layout
        target, parent = None, None
        base = recv.split('.')[-1] if recv else ''
        if base in id_var:
            target, parent = id_var[base][0], id_var[base][2]
        else:
            cands = [(p, n) for p, v, n, sc in var_layout if base and v == base and p < pos]
            if cands:
                target = cands[-1][1]
            elif not base or base in ('this', 'getActivity()', 'activity', 'getWindow()') or base.endswith('Activity.this'):
                prev = [n for p, n in content_layouts if p < pos]
                target = prev[-1] if prev else (content_layouts[0][1] if content_layouts else None)
            if target is None:
                prev = [n for p, n in lay_pos if p < pos]
                target = prev[-1] if prev else lay_pos[0][1]
        ids = layouts[target]['ids']
        if vid in ids:
            ids[vid][0] = better(ids[vid][0], t)
            if parent and not ids[vid][1]:
                ids[vid][1] = parent
        else:
            ids[vid] = [t, parent]
        if var:
            id_var[var] = (target, None, vid)
        # a child needs its parent to be a ViewGroup
        if parent and parent in ids:
            pt = ids[parent][0]
            if pt in ('View', 'TextView', 'ImageView') or pt not in GROUPS and '.' not in pt and pt in FRAMEWORK and not FILL.search(pt):
                ids[parent][0] = 'LinearLayout'


def attrs_for(tag, vid):
    w, h = 'match_parent' if tag in GROUPS or FILL.search(tag.split('.')[-1]) else 'wrap_content', 'wrap_content'
    extra = ''
    short = tag.split('.')[-1]
    if FILL.search(short):
        h = '0dp'
        extra += ' android:layout_weight="1"'
    if short in ('Button', 'CheckBox', 'RadioButton', 'ToggleButton'):
        extra += ' android:text="%s"' % vid
    if short in ('ImageView', 'ImageButton'):
        extra += ' android:minWidth="24dp" android:minHeight="24dp" android:background="#cccccc"'
    if short in GROUPS and short not in ('ScrollView', 'HorizontalScrollView'):
        if short in ('LinearLayout', 'RadioGroup'):
            extra += ' android:orientation="vertical"'
    return w, h, extra


def write_layout(name, info):
    path = os.path.join(RES, 'layout', name + '.xml')
    if os.path.exists(path) and not force:
        return False
    root = info['root'] or 'LinearLayout'
    if root in ('View', 'TextView', 'ImageView') or (root in FRAMEWORK and root not in GROUPS):
        if info['ids']:
            root = 'LinearLayout'
    ids = info['ids']
    children = collections.defaultdict(list)
    for vid, (t, parent) in ids.items():
        children[parent if parent in ids and parent != vid else None].append(vid)
    out = ['<?xml version="1.0" encoding="utf-8"?>']
    rshort = root.split('.')[-1]
    rattr = ' android:orientation="vertical"' if rshort in ('LinearLayout', 'RadioGroup') else ''
    if rshort in ('ScrollView', 'HorizontalScrollView') and ids:
        out.append('<%s xmlns:android="http://schemas.android.com/apk/res/android"\n    android:layout_width="match_parent" android:layout_height="match_parent">' % root)
        out.append('<LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="vertical">')
        close = ['</LinearLayout>', '</%s>' % root]
    else:
        out.append('<%s xmlns:android="http://schemas.android.com/apk/res/android"\n    android:layout_width="match_parent" android:layout_height="match_parent"%s>' % (root, rattr))
        close = ['</%s>' % root]
    seen = set()

    def emit(vid, depth):
        if vid in seen:
            return
        seen.add(vid)
        t = ids[vid][0]
        w, h, extra = attrs_for(t, vid)
        kids = children.get(vid, [])
        ind = '    ' * depth
        if kids:
            if t.split('.')[-1] not in GROUPS and '.' not in t:
                t = 'LinearLayout'
                w, h, extra = attrs_for(t, vid)
            out.append('%s<%s android:id="@+id/%s" android:layout_width="%s" android:layout_height="%s"%s>' % (ind, t, vid, w, h, extra))
            for k in kids:
                emit(k, depth + 1)
            out.append('%s</%s>' % (ind, t))
        else:
            out.append('%s<%s android:id="@+id/%s" android:layout_width="%s" android:layout_height="%s"%s/>' % (ind, t, vid, w, h, extra))

    for vid in children.get(None, []):
        emit(vid, 1)
    for vid in ids:
        emit(vid, 1)
    out.extend(close)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w', encoding='utf-8').write('\n'.join(out) + '\n')
    return True


def png(path, rgb):
    w = h = 24
    raw = b''.join(b'\0' + bytes(rgb) * w for _ in range(h))
    def chunk(t, d):
        c = struct.pack('>I', len(d)) + t + d
        return c + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)


n = 0
for name, info in layouts.items():
    if only and name not in only:
        continue
    n += write_layout(name, info)
d = 0
os.makedirs(os.path.join(RES, 'drawable'), exist_ok=True)
for name in sorted(drawables):
    if only:
        break
    exists = glob.glob(os.path.join(RES, 'drawable*', name + '.*'))
    if exists and not force:
        continue
    hsh = hashlib.md5(name.encode()).digest()
    png(os.path.join(RES, 'drawable', name + '.png'), (64 + hsh[0] % 160, 64 + hsh[1] % 160, 64 + hsh[2] % 160))
    d += 1
print('layouts written: %d of %d; drawables written: %d' % (n, len(layouts), d))
